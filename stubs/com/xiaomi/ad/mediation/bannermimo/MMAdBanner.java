// Stand-in for the mediation ad SDK, which no registry serves: the banner loader.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends MMAdLoader {

    public MMAdBanner(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = loadError();
        if (error != null) {
            listener.onBannerAdLoadError(error);
        } else {
            // Here a successful load gives one ad every time; the real SDK's list depends on its
            // ad network.
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        }
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
