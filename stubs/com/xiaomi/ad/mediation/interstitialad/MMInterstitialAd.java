// Stand-in for the mediation ad SDK, which no registry serves: a loaded interstitial. Showing only
// reports that it is shown; clicks and dismissals come from the person watching the real ad.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {

    public void show(AdInsertActionListener listener) {
        listener.onAdShow();
    }

    public void onDestroy() {
    }

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
