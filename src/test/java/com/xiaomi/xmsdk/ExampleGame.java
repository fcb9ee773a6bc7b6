/*
 * Walks through each ad type in the order a game might use them, then the H5Activity help page and
 * the privacy dialog, printing what happened instead of asserting anything. The ads run first and
 * their Unity messages are printed afterwards from the log kept under UnityPlayer.TAG, so the
 * output lists them in the order they were sent. The page is then opened from the same url and
 * title extras a game would pass, and the dialog is shown and agreed to, with each listener method
 * printing when it is reached.
 */
package com.xiaomi.xmsdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.xmsdk.activity.H5Activity;
import com.xiaomi.xmsdk.bannerad.BannerAd;
import com.xiaomi.xmsdk.fullscreenInterstitialad.FullInterstitialAd;
import com.xiaomi.xmsdk.interstitialad.InterstitialAd;
import com.xiaomi.xmsdk.rewardvideoad.RewardVideoAd;
import com.xiaomi.xmsdk.splashad.SplashAd;
import com.xiaomi.xmsdk.templatead.TemplateAd;
import com.xiaomi.xmsdk.view.UserPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: it does the part of a Unity game's C# scripts, under Robolectric
 * as Android's host, and prints every message that reaches Unity. Run it with
 * {@code mvn test -Dtest=ExampleGame}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SplashAd splash = new SplashAd();
        splash.init(game);
        // The splash goes first, so its messages head the printed log.
        splash.requestAd("splash-ad-unit");

        BannerAd banner = new BannerAd();
        banner.init(game);
        banner.loadAd("banner-ad-unit", 16);
        banner.showAd();
        banner.closeAd();
        // Reloading with an empty ID puts a LoadFail after the banner's earlier successes in the
        // printout.
        banner.loadAd("", 16);

        TemplateAd template = new TemplateAd();
        template.init(game);
        // Position 0 puts the container at the top, with 8 dp padding on each side around a 600 by
        // 300 ad, following the parameters that AdsTest checks.
        template.loadAd("template-ad-unit", 0, 8, 8, 8, 8, 600, 300);
        template.showAd();
        template.closeAd();

        InterstitialAd interstitial = new InterstitialAd();
        interstitial.init(game);
        interstitial.loadAd("interstitial-ad-unit", false);
        interstitial.showAd();
        interstitial.closeAd();

        FullInterstitialAd fullInterstitial = new FullInterstitialAd();
        fullInterstitial.init(game);
        fullInterstitial.loadAd("full-interstitial-ad-unit", false);
        fullInterstitial.showAd();
        fullInterstitial.closeAd();

        RewardVideoAd rewardVideo = new RewardVideoAd();
        rewardVideo.init(game);
        rewardVideo.loadAd("reward-video-ad-unit");
        rewardVideo.showAd();

        // The log is read once, after every ad has run, and is not cleared here, so it holds the
        // whole session.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity got " + item.msg);
        }

        Intent page = new Intent(game, H5Activity.class)
                .putExtra("url", "https://example.org/")
                .putExtra("title", "Example page");
        // Robolectric only records the started intent; buildActivity on getNextStartedActivity
        // then creates the H5Activity from that same intent.
        game.startActivity(page);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        // The title shown comes from the title extra and the loaded URL from the url extra, as
        // H5ActivityTest checks.
        System.out.println("H5Activity shows \"" + ((TextView) h5.findViewById(R.id.tv_title)).getText()
                + "\" and loads " + shadowOf(h5.<WebView>findViewById(R.id.forum_context)).getLastLoadedUrl());

        UserPrivacyDialog dialog = new UserPrivacyDialog(game);
        dialog.setOnUserPrivacyClickListener(new UserPrivacyDialog.OnUserPrivacyClickListener() {
            public void onPrivacyStatementClick() {
                System.out.println("privacy statement clicked");
            }
            public void onServiceStatementClick() {
                System.out.println("service statement clicked");
            }
            public void onAgreePrivacyClick() {
                System.out.println("privacy agreed");
            }
            public void onDisagreePrivacyClick() {
                System.out.println("privacy refused");
            }
        });
        dialog.show();
        System.out.println("UserPrivacyDialog showing: " + dialog.isShowing());
        // Agreeing reaches the listener, which prints its line, and closes the dialog, so the next
        // printout shows false.
        dialog.findViewById(R.id.btn_agree_privacy).performClick();
        System.out.println("UserPrivacyDialog showing after agree: " + dialog.isShowing());
    }
}
