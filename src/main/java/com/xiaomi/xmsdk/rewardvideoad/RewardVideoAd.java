/*
 * Wraps a mediation rewarded video ad for a Unity game. loadAd, on the UI thread, builds a new
 * loader and requests one ad. The listener keeps that ad and reports LoadSuccess or LoadFail.
 * showAd attaches a listener that forwards each playback event name to Unity's
 * rewardVideoAdCallBack, then plays the ad. mmRewardVideoAd is the shared state: it is null until
 * a load succeeds and is cleared at the start of each loadAd. init must run before loadAd, which
 * uses mActivity without a check.
 */
package com.xiaomi.xmsdk.rewardvideoad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.xmsdk.utils.UnityUtils;

public class RewardVideoAd {
    private Activity mActivity;
    private MMAdRewardVideo mAdRewardVideo;
    /**
     * Only loadAd clears this field, so it still holds the last loaded ad after that ad has been
     * shown.
     */
    private MMRewardVideoAd mmRewardVideoAd;
    public void init(Activity activity){
        mActivity = activity;
    }
    public void loadAd(final String ID){
        try{
            // Only errors from posting the runnable, such as a null mActivity, reach this catch.
            // Errors inside run() do not.
            mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Cleared so that showAd finds nothing while the new load is pending, and
                        // so that a failed load leaves no ad to show.
                        mmRewardVideoAd = null;
                        TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
                        mAdRewardVideo = new MMAdRewardVideo(mActivity, ID);
                        mAdRewardVideo.onCreate();

                        MMAdConfig adc = new MMAdConfig();
                        adc.supportDeeplink = true;
                        adc.imageHeight = 1920;
                        adc.imageWidth = 1080;
                        // The view is set to full 1080x1920, unlike the 450x300 view the
                        // interstitial asks for.
                        adc.viewWidth = 1080;
                        adc.viewHeight = 1920;
                        adc.setRewardVideoActivity(mActivity);
                        // The result is delivered later to mRewardVideoAdListener.
                        mAdRewardVideo.load(adc, mRewardVideoAdListener);
                    }
                });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void showAd(){
        if(mmRewardVideoAd != null){
            try{
                mActivity.runOnUiThread(new Runnable()
                {
                    public void run() {
                        // Checked again because a loadAd posted between the outer check and this
                        // run may have cleared the field.
                        if(mmRewardVideoAd == null) return;
                        // The listener is attached before showAd so it is in place when playback
                        // starts and the first events fire.
                        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            public void onAdShown(MMRewardVideoAd ad) {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdShown");
                            }
                            public void onAdClicked(MMRewardVideoAd ad) {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdClicked");
                            }
                            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdError");
                            }
                            public void onAdVideoComplete(MMRewardVideoAd ad) {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdVideoComplete");
                            }
                            public void onAdClosed(MMRewardVideoAd ad) {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdClosed");
                            }
                            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                                // The reward reaches Unity as its own event, apart from
                                // onAdVideoComplete and onAdClosed.
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdReward");
                            }
                            public void onAdVideoSkipped(MMRewardVideoAd ad)
                            {
                                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","onAdVideoSkipped");
                            }
                        });
                        mmRewardVideoAd.showAd(mActivity);
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener= new MMAdRewardVideo.RewardVideoAdListener() {

        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            // A null ad is reported as LoadFail. The field stays null from loadAd, so showAd will
            // skip.
            if(ad != null){
                mmRewardVideoAd = ad;
                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","LoadSuccess");
            }else{
                UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","LoadFail");
            }
        }

        public void onRewardVideoAdLoadError(MMAdError error) {
            // The MMAdError details are dropped; Unity only gets LoadFail.
            UnityUtils.callUnity("AndroidSDKListener","rewardVideoAdCallBack","LoadFail");
        }
    };
}
