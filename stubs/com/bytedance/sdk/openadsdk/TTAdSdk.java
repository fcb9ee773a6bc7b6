// Stand-in for the ad network SDK's entry point, which no registry serves. It asks for nothing; a
// game brings the real one.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public static class TTAdManager {

        /** The real SDK asks here for the permissions its ads want; the stand-in has none. */
        public void requestPermissionIfNecessary(Context context) {
        }
    }
}
