/*
 * Wraps a mediation interstitial ad for a Unity game. loadAd runs on the UI thread: it may turn
 * the screen to the orientation the caller asks for, builds a new loader and requests ads. The
 * load listener keeps the first ad returned and reports LoadSuccess or LoadFail to Unity. showAd
 * then shows the kept ad and forwards its show, click, dismiss and render-fail events to Unity.
 * The isChange flag set in loadAd is shared by the failure and dismiss paths, so a second
 * changeScreenOrientation call undoes the first. init must run before loadAd or closeAd, which use
 * mActivity without a null check.
 */
package com.xiaomi.xmsdk.interstitialad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.xmsdk.utils.UnityUtils;

import java.util.List;

public class InterstitialAd{
    
    private Activity mActivity;
    /**
     * A new loader is built on every loadAd call and replaces the previous one here.
     */
    private MMAdInterstitial interstitialAd;
    /**
     * The ad that showAd displays. It is null until a load succeeds, and it is cleared at the
     * start of each loadAd and by closeAd.
     */
    private MMInterstitialAd mInterstitialAd;
    /**
     * Stays set until the next loadAd works it out again, so the dismiss and failure paths see the
     * value from the latest load.
     */
    private boolean isChange = false;
    public void init(Activity activity){
        mActivity = activity;
    }
    public void loadAd(final String ID,final Boolean isHor){
        try{
            // The work runs later on the UI thread, so this try only catches errors raised while
            // posting, such as a null mActivity. Exceptions inside run() escape it.
            mActivity.runOnUiThread(new Runnable()
            {
                public void run() {
		 		    // Cleared first so that a showAd call made while this load is still pending
		 		    // finds no ad and does nothing.
		 		    mInterstitialAd = null;
                    // 临时更改横竖屏
                    int orientation = mActivity.getResources().getConfiguration().orientation;
                    // isChange is true when the current orientation does not
                    // match the one asked for. For example, isHor true while in portrait gives
                    // true.
                    if(isHor){
                        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                            isChange = false;
                        }else{
                            isChange = true;
                        }
                    }else{
                        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                            isChange = true;
                        }else{
                            isChange = false;
                        }
                    }
                    // This only flips the screen when isChange is set. The same flip runs again on
                    // dismiss, or when the load or render fails, to undo it.
                    changeScreenOrientation();

                    TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
                    interstitialAd = new MMAdInterstitial(mActivity, ID);
                    interstitialAd.onCreate();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.supportDeeplink = true;
                    adConfig.imageHeight = 1920;
                    adConfig.imageWidth = 1080;
                    adConfig.viewWidth = 450;
                    adConfig.viewHeight = 300;
                    adConfig.setInsertActivity(mActivity);
                    // The result arrives later in mInsertAdListener. On failure, that listener
                    // turns the screen back.
                    interstitialAd.load(adConfig, mInsertAdListener);
                }
            });
        }
            catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Swaps between portrait and landscape. Any other orientation is left unchanged.
     */
    private void changeScreenOrientation(){
        // With isChange false this does nothing, so the failure paths can call it freely. It reads
        // the current orientation, so two calls give back the first one: portrait becomes
        // landscape, and the second call sees landscape and asks for portrait.
        if(isChange){
            int orientation = mActivity.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
        }
    }
    public void showAd(){
        if(mInterstitialAd != null){
            try{
                mActivity.runOnUiThread(new Runnable()
                {
                    public void run(){
                        // Checked again because closeAd or a new loadAd may clear the field
                        // between the outer check and this run.
                        if(mInterstitialAd == null) return;
                        mInterstitialAd.show(new MMInterstitialAd.AdInsertActionListener() {
                        public void onAdShow() {
                            UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","onAdShow");
                        }
                        public void onAdClicked() {
                            UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","onAdClicked");
                        }
                        public void onAdDismissed() {
                            // Undoes the turn made in loadAd, so the game gets its own orientation
                            // back once the ad closes.
                            if(isChange){
                                changeScreenOrientation();
                            }
                            UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","onAdDismissed");
                        }
                        public void onAdRenderFail(int i, String s) {
                            // A render failure also undoes the turn, since no dismiss event will
                            // follow to do it.
                            changeScreenOrientation();
                            UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","onAdRenderFail");
                        }
                    });
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    public void closeAd(){
        try{
            mActivity.runOnUiThread(new Runnable()
            {
                public void run() {
                    if(mInterstitialAd != null){
                        // Frees the ad and clears the field, so a second closeAd does nothing and
                        // showAd skips until the next successful load.
                        mInterstitialAd.onDestroy();
                        mInterstitialAd = null;
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    private MMAdInterstitial.InsertAdListener mInsertAdListener= new MMAdInterstitial.InsertAdListener() {
		public void onInsertAdLoaded(List<MMInterstitialAd> dataList) {
            // Only the first ad of the list is kept. A null or empty list counts as a failure and
            // turns the screen back.
            if (dataList != null && dataList.size() > 0) {
                mInterstitialAd = dataList.get(0);
                UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","LoadSuccess");
            } else {
                changeScreenOrientation();
                UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","LoadFail");
            }		
		}
		public void onInsertAdLoadError(MMAdError error) {
			// Sends the same LoadFail string as the empty-list case, so Unity cannot tell the two
			// failures apart, and the error details are dropped.
			changeScreenOrientation();
			UnityUtils.callUnity("AndroidSDKListener","interstitialAdCallBack","LoadFail");
		}
    };
}
