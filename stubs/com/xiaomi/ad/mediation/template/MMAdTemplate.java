// Stand-in for the mediation ad SDK, which no registry serves: the template ad loader.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate extends MMAdLoader {

    public MMAdTemplate(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = loadError();
        if (error != null) {
            listener.onTemplateAdLoadError(error);
        } else {
            // One ad every time here, built at once; the real SDK returns what its network sends.
            listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config)));
        }
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
