/*
 * Loads and shows a full-screen interstitial ad from the mediation SDK, switching the activity's
 * orientation to match the ad and reporting each step to fullInterstitialAdCallBack on the
 * AndroidSDKListener object. loadAd compares the ad's orientation with the activity's current one,
 * records in isChange whether they differ, and flips the activity before loading.
 * changeScreenOrientation always flips from whatever orientation is current when it runs, so it is
 * called again on load failure, render failure and close. The load listener stores the ad for
 * showAd and closeAd, and all public calls run on the UI thread of the activity stored by init.
 */
package com.xiaomi.xmsdk.fullscreenInterstitialad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.xmsdk.utils.UnityUtils;

public class FullInterstitialAd {

    private Activity mActivity;

    private MMAdFullScreenInterstitial  interstitialAd;

    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;

    /**
     * True when the ad's orientation differs from the activity's at load time; read by
     * changeScreenOrientation and by onAdClosed.
     */
    private boolean isChange = false; //是否需要在加载或者显示时改变横竖屏状态
    public void init(Activity activity){
        mActivity = activity;

    }

    /**
     * isHor true means a landscape ad, false a portrait ad.
     */
    public void loadAd(String ID, Boolean isHor){
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mmFullScreenInterstitialAd = null;

                    // Example: a portrait activity with isHor true sets isChange to true, and the
                    // call below requests landscape; a landscape activity with isHor true leaves
                    // isChange false and nothing changes.
                    int configOrientation = mActivity.getResources().getConfiguration().orientation;
                    if (isHor){ //代表传入的为横屏广告
                        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE){
                            isChange = false;
                        }else {
                            isChange = true; //在加载和显示时需要转为横屏
                        }
                    }else { //代表传入的为竖屏广告
                        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE){
                            isChange = true; //在加载和显示时需要转为竖屏
                        }else {
                            isChange = false;
                        }
                    }

                    // The flip is requested before the loader is created and the load starts.
                    changeScreenOrientation();

                    TTAdSdk.getAdManager().requestPermissionIfNecessary( mActivity);
                    interstitialAd = new MMAdFullScreenInterstitial(mActivity, ID);
                    interstitialAd.onCreate();

                    MMAdConfig mmAdConfigFullScreenInterstitial = new MMAdConfig();
                    mmAdConfigFullScreenInterstitial.supportDeeplink = true;
                    // The same 1080x1920 portrait sizes are sent whether the ad is landscape or
                    // portrait.
                    mmAdConfigFullScreenInterstitial.imageHeight = 1920;
                    mmAdConfigFullScreenInterstitial.imageWidth = 1080;
                    mmAdConfigFullScreenInterstitial.viewWidth = 1080;
                    mmAdConfigFullScreenInterstitial.viewHeight = 1920;
                    mmAdConfigFullScreenInterstitial.setInsertActivity(mActivity);
                    // The listener is a single field shared by every load, so each load reports
                    // through the same callbacks.
                    interstitialAd.load(mmAdConfigFullScreenInterstitial, mFullScreenInterstitialAdListener);

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    private void changeScreenOrientation(){
        if (isChange){
            int configOrientation = mActivity.getResources().getConfiguration().orientation;
            if (configOrientation == Configuration.ORIENTATION_LANDSCAPE){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if (configOrientation == Configuration.ORIENTATION_PORTRAIT){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Receives load results; on success it keeps the ad for showAd, on failure it flips the
     * orientation once more before reporting LoadFail.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad is treated as a failure, including the extra orientation flip.
            if(ad != null){
                mmFullScreenInterstitialAd = ad;

                UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "LoadSuccess");
            } else{
                changeScreenOrientation();
                UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "LoadFail");
            }
        }
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
            changeScreenOrientation();
            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "LoadFail");
        }
    };


    public void showAd(){

        // The early return avoids posting when nothing is loaded; the check is repeated inside
        // because closeAd may null the ad before the posted task runs.
        if (mmFullScreenInterstitialAd == null) return;

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mmFullScreenInterstitialAd == null) return;

                    // The listener is set before showAd so every event from this showing reaches
                    // Unity.
                    mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdShown");
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdClicked");
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdVideoComplete");
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            // Closing flips the orientation again when the load had flipped it,
                            // then notifies Unity.
                            if (isChange){
                                changeScreenOrientation();
                            }
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdClosed");
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdVideoSkipped");
                        }

                        // A render failure also flips the orientation again; the code and message
                        // are not passed on.
                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
                            changeScreenOrientation();
                            UnityUtils.callUnity("AndroidSDKListener", "fullInterstitialAdCallBack", "onAdRenderFail");
                        }
                    });
                    mmFullScreenInterstitialAd.showAd(mActivity);

                }
            });
        }catch (Exception e){

            e.printStackTrace();
        }

    }


    public void closeAd(){

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // closeAd only destroys the stored ad and never changes the orientation.
                    if (mmFullScreenInterstitialAd != null) {
                        mmFullScreenInterstitialAd.onDestroy();
                        // Nulling makes later showAd calls return early until another load
                        // succeeds.
                        mmFullScreenInterstitialAd = null;
                    }


                }
            });

        }catch (Exception e){

            e.printStackTrace();
        }


    }



}
