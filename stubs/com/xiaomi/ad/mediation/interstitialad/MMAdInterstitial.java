// Stand-in for the mediation ad SDK, which no registry serves: the interstitial loader.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial extends MMAdLoader {

    public MMAdInterstitial(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, InsertAdListener listener) {
        MMAdError error = loadError();
        if (error != null) {
            listener.onInsertAdLoadError(error);
        } else {
            // One ad every time here, config unread; the real SDK's answer depends on its ad
            // network.
            listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd()));
        }
    }

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> ads);

        void onInsertAdLoadError(MMAdError error);
    }
}
