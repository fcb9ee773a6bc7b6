/*
 * Shows a mediation splash ad for a Unity game inside a full-screen FrameLayout laid over the
 * activity's content. requestAd runs on the UI thread: it builds a new loader, creates or reuses
 * the container and loads with a fixed timeout. Its listener forwards each event to Unity's
 * splashAdCallBack. goDummyHomePage hides the container on error, or on a skip or dismiss when
 * canJump was already set by an earlier skip or dismiss. init must run before requestAd.
 */
package com.xiaomi.xmsdk.splashad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.xmsdk.utils.UnityUtils;

public class SplashAd{
    
    private Activity mActivity;
    private MMAdSplash mAdSplash;
    /**
     * Added to the activity once, on the first request. Later requests reuse it: goDummyHomePage
     * hides it, and the next requestAd shows it again.
     */
    private FrameLayout splashContainer;
    /**
     * Passed as splashAdTimeOut on every request. Nothing in the class changes it.
     */
    private int timeout = 1000;
    /**
     * Starts false and is never reset. The first skip or dismiss only sets it and leaves the
     * container showing. Each later one hides the container, even if it comes from a later
     * requestAd.
     */
    private boolean canJump = false;

    public void init(Activity activity){
        mActivity = activity;
    }
    public void requestAd(final String ID){

        try{
            mActivity.runOnUiThread(new Runnable()
                {
                    public void run() {
                        TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
                        mAdSplash = new MMAdSplash(mActivity, ID);
                        mAdSplash.onCreate();
                        // Calling addContentView only when the container is null keeps it from
                        // being added twice. A reused container drops the previous ad's views and
                        // is made visible again.
                        if(splashContainer == null){
                            splashContainer = new FrameLayout(mActivity);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            params.gravity = Gravity.CENTER;
                            mActivity.addContentView(splashContainer, params);
                        }else{
                            splashContainer.removeAllViews();
                            splashContainer.setVisibility(View.VISIBLE);
                        }
                        MMAdConfig adc = new MMAdConfig();
                        adc.supportDeeplink = true;
                        adc.imageHeight = 1920;
                        adc.imageWidth = 1080;
                        adc.viewWidth = 1080;
                        adc.viewHeight = 1920;
                        // The same timeout value is used for every request.
                        adc.splashAdTimeOut = timeout;
                        adc.setSplashActivity(mActivity);
                        // The ad draws into this container, which covers the activity's content.
                        adc.setSplashContainer(splashContainer);
                        mAdSplash.load(adc,new MMAdSplash.SplashAdInteractionListener(){
                            
                            public void onAdSkip() {
                                // For example, a skip right after a first dismiss finds canJump
                                // already true and hides the container.
                                if (canJump) {
                                    goDummyHomePage();
                                }else{
                                    canJump = true;
                                }
                                UnityUtils.callUnity("AndroidSDKListener","splashAdCallBack","onAdSkip");
                            }
                            public void onError(MMAdError error) {
                                // An error hides the container whatever canJump holds, so a failed
                                // ad does not leave an empty overlay.
                                goDummyHomePage();
                                UnityUtils.callUnity("AndroidSDKListener","splashAdCallBack","onError");
                            }
                            public void onAdShow() { 
                                UnityUtils.callUnity("AndroidSDKListener","splashAdCallBack","onAdShow");   
                            }
                            public void onAdClicked() { 
                                UnityUtils.callUnity("AndroidSDKListener","splashAdCallBack","onAdClicked");    
                            }
                            public void onAdDismissed() {
                                if (canJump) {
                                    goDummyHomePage();
                                }else{
                                    canJump = true;
                                }
                                UnityUtils.callUnity("AndroidSDKListener","splashAdCallBack","onAdDismissed");
                            }
                        });
                    }
                });
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    // 隐藏开屏广告容器，然后显示下一层Activity 里面的内容
    private void goDummyHomePage(){
        try{
            // Posted to the UI thread so the view change is made there. GONE keeps the container
            // in the layout so the next requestAd can reuse it.
            mActivity.runOnUiThread(new Runnable()
                {
                    public void run() {
                        if (splashContainer != null) {
                            splashContainer.setVisibility(View.GONE);
                        }
                    }
                });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
