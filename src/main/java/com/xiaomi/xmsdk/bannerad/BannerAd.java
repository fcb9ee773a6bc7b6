/*
 * Hosts a banner ad from the mediation SDK at the bottom centre of an activity and reports
 * outcomes as string messages to bannerAdCallBack on the AndroidSDKListener object. init must run
 * first, since every other method uses the stored activity. loadAd, showAd and closeAd post their
 * work to that activity's UI thread. loadAd creates a fresh loader and, the first time, a
 * container view, keeping the first loaded ad in mBannerAd; showAd renders that ad into the
 * container, and closeAd hides the container and destroys the ad.
 */
package com.xiaomi.xmsdk.bannerad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.xmsdk.utils.UnityUtils;

import java.util.List;

public class BannerAd {

    private Activity mActivity;

    private MMBannerAd mBannerAd;

    private MMAdBanner mAdBanner ;

    /**
     * Created once by the first loadAd and added to the activity's content view; it is never
     * removed, only cleared and hidden, so later loads reuse it.
     */
    private FrameLayout bannerContainer ;

    public void init(Activity activity){
        mActivity = activity;

    }




    /**
     * space is the start and end margin of the container in pixels.
     */
    public void loadAd(String ID, int space){

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Clearing the previous ad makes showAd do nothing until this load succeeds.
                    mBannerAd = null;

                    // Asks the ad SDK to request any permissions it still needs before the loader
                    // is created.
                    TTAdSdk.getAdManager().requestPermissionIfNecessary( mActivity);
                    mAdBanner = new MMAdBanner(mActivity, ID);
                    mAdBanner.onCreate();

                    // Only the first call builds the container, so the space given to later calls
                    // is ignored and the first margins stay.
                    if (bannerContainer == null){
                        bannerContainer  = new FrameLayout(mActivity);

                        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        bannerParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                        bannerParams.setMarginStart(space);
                        bannerParams.setMarginEnd(space);
                        mActivity.addContentView(bannerContainer, bannerParams);
                    }else {
                        // Reuse clears the old banner view and undoes the GONE set by closeAd.
                        bannerContainer.removeAllViews();
                        bannerContainer.setVisibility(View.VISIBLE);
                    }

                    // The SDK receives a 320x240 image size and a 300x45 view size, plus the
                    // container and activity it renders into.
                    MMAdConfig marginConfig = new MMAdConfig();
                    marginConfig.supportDeeplink = true;
                    marginConfig.imageWidth = 320;
                    marginConfig.imageHeight = 240;
                    marginConfig.viewWidth = 300;
                    marginConfig.viewHeight = 45;
                    marginConfig.setBannerContainer(bannerContainer);
                    marginConfig.setBannerActivity(mActivity);

                    mAdBanner.load(marginConfig, new MMAdBanner.BannerAdListener() {
                        @Override
                        public void onBannerAdLoaded(List<MMBannerAd> ads) {
                            // Only the first ad of the list is kept; a null or empty list is
                            // reported as LoadFail, the same as a load error.
                            if (ads != null && ads.size() > 0) {
                                mBannerAd = ads.get(0);

                                UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "LoadSuccess");

                            }else{
                                UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "LoadFail");
                            }
                        }

                        @Override
                        public void onBannerAdLoadError(MMAdError error) {
                            UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "LoadFail");
                        }
                    });

                }
            });

        }catch (Exception e){

            e.printStackTrace();
        }
    }


    public void showAd(){

        // The early return avoids posting when nothing is loaded; the check is repeated inside
        // because closeAd may null the ad before the posted task runs.
        if (mBannerAd == null) return;

        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBannerAd == null) return;
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            // 广告曝光回调
                            UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "onAdShow");
                        }

                        @Override
                        public void onAdClicked() {
                            // 广告被点击回调
                            UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "onAdClicked");
                        }

                        @Override
                        public void onAdDismissed() {
                            // 广告被关闭回调
                            UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "onAdDismissed");
                        }

                        // The failure code and message are dropped; Unity only receives the event
                        // name.
                        @Override
                        public void onAdRenderFail(int code, String message) {
                            // 广告渲染失败
                            UnityUtils.callUnity("AndroidSDKListener", "bannerAdCallBack", "onAdRenderFail");
                        }
                    });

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

                    // The container is hidden rather than removed, so the next loadAd can reuse
                    // it.
                    if (bannerContainer != null){
                        bannerContainer.setVisibility(View.GONE);
                    }

                    if (mBannerAd != null) {
                        // Nulling after destroy makes later showAd calls return early until a new
                        // load succeeds.
                        mBannerAd.destroy();
                        mBannerAd = null;
                    }



                }
            });

        }catch (Exception e){

            e.printStackTrace();
        }


    }



}
