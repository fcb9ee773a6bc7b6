/*
 * Shows a mediation-SDK template ad inside a FrameLayout laid over the activity's content, and
 * reports each load and display event to Unity as a string sent to AndroidSDKListener's
 * templateAdCallBack. init must run first so that mActivity is set. loadAd then builds a fresh
 * MMAdTemplate, prepares the shared container and keeps the first ad returned in mmTemplateAd.
 * showAd renders that ad into the same container, and closeAd only hides the container. All view
 * work is posted to the UI thread, so these steps run there in the order they were posted.
 */
package com.xiaomi.xmsdk.templatead;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.xiaomi.xmsdk.utils.UnityUtils;

import java.util.List;

public class TemplateAd {

    private Activity mActivity;
    private FrameLayout templateContainer;
    private MMAdTemplate mAdTemplate;
    private MMTemplateAd mmTemplateAd;
    private int mSize = 30;

    public void init(Activity activity)
    {
        mActivity = activity;
    }
    /**
     * position 0 places the ad at top-centre and any other value at bottom-centre. Paddings are in
     * dp, while w and h go into the config unconverted. The container is built only on the first
     * call, so later calls keep the first call's position and padding.
     */
    public void loadAd(final String ID, final int position,final int paddingL,final  int paddingT,final  int paddingR,final  int paddingB,final  int w,final  int h) {
        // This only catches failures while posting the runnable, such as a NullPointerException
        // when init was never called. Exceptions thrown inside run() happen later on the UI thread
        // and are not caught here.
        try {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivity);
                    // Each call replaces the previous MMAdTemplate with a new one, and onCreate is
                    // called on it before load.
                    mAdTemplate = new MMAdTemplate(mActivity, ID);
                    mAdTemplate.onCreate();

                    if (templateContainer == null) {
                        templateContainer = new FrameLayout(mActivity);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        // The two branches set the same padding and differ only in vertical
                        // gravity.
                        if(position == 0)
                        {
                            params.gravity= Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                            templateContainer.setPadding(dp2px(mActivity,paddingL), dp2px(mActivity,paddingT), dp2px(mActivity,paddingR), dp2px(mActivity,paddingB));
                        }
                        else
                        {
                            params.gravity= Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                            templateContainer.setPadding(dp2px(mActivity,paddingL), dp2px(mActivity,paddingT), dp2px(mActivity,paddingR), dp2px(mActivity,paddingB));
                        }

                        // addContentView lays the container over the existing content instead of
                        // replacing it, and this happens only once for the life of this object.
                        mActivity.addContentView(templateContainer, params);
                    }
                    // Clearing old children lets the new ad render into an empty container, and
                    // setting it visible undoes an earlier closeAd.
                    templateContainer.removeAllViews();
                    templateContainer.setVisibility(View.VISIBLE);

                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.imageHeight= h;
                    adConfig.imageWidth= w;
                    // The SDK renders the ad into this container, so showAd needs no view of its
                    // own.
                    adConfig.setTemplateContainer(templateContainer);

                    //调用load 接口来加载广告
                    mmTemplateAd = null;
                    // Because mmTemplateAd was just set to null, showAd does nothing until this
                    // load reports a success.
                    mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {

                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                            // A null or empty list counts as LoadFail, and any ads after the first
                            // are dropped.
                            if (ads != null && ads.size() > 0) {
                                mmTemplateAd = ads.get(0);

                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "LoadSuccess");
                            } else {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "LoadFail");
                            }

                        }

                        //广告加载失败，error返回错误信息
                        @Override
                        public void onTemplateAdLoadError(MMAdError error) {
                            UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "LoadFail");
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * dp 转 px
     */
    public int dp2px(Context context, float dpVal) {
        // applyDimension multiplies dp by the screen density, and the cast then truncates. For
        // example, 10 dp at density 2.75 gives 27.5, which becomes 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
    public void showAd()
    {
        // This check skips posting work when no ad has loaded.
        if (mmTemplateAd != null) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check is repeated on the UI thread because a loadAd runnable posted
                        // in the meantime may already have reset mmTemplateAd to null.
                        if (mmTemplateAd == null) return;
                        if (templateContainer != null) {
                            // This makes the ad visible again after closeAd set the container to
                            // GONE.
                            templateContainer.setVisibility(View.VISIBLE);
                        }
                        // Each SDK event is forwarded as a string equal to its callback name.
                        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {

                            @Override
                            public void onAdLoaded() {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onAdLoaded");
                            }

                            @Override
                            public void onAdRenderFailed() {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onAdRenderFailed");
                            }

                            @Override
                            public void onError(MMAdError error) {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onError");
                            }

                            //广告展示时回调
                            @Override
                            public void onAdShow() {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onAdShow");
                            }

                            //广告被点击时回调
                            @Override
                            public void onAdClicked() {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onAdClicked");
                            }

                            //广告关闭时回调
                            @Override
                            public void onAdDismissed() {
                                UnityUtils.callUnity("AndroidSDKListener", "templateAdCallBack", "onAdDismissed");
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void closeAd() {
        // The ad and the container are kept, so a later showAd or loadAd makes the container
        // visible again.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (templateContainer != null) {
                    templateContainer.setVisibility(View.GONE);
                }

            }
        });
    }
}
