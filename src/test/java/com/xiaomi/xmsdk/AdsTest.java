/*
 * Drives each ad type (banner, template, splash, interstitial, full-screen interstitial and reward
 * video) against an activity built by Robolectric. It checks the views each ad adds under the
 * activity's content view and the messages it sends to Unity. Messages are read back from the log,
 * because UnityPlayer.UnitySendMessage logs each one under UnityPlayer.TAG as "gameObject.method:
 * message". unity() drains that log on every call, so each assertion sees only what arrived since
 * the one before. Where a test must fire an SDK callback by hand, Mockito's mockConstruction turns
 * each SDK object built inside the try block into a mock, and an ArgumentCaptor recovers the
 * listener that was handed to it.
 */
package com.xiaomi.xmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.xmsdk.bannerad.BannerAd;
import com.xiaomi.xmsdk.fullscreenInterstitialad.FullInterstitialAd;
import com.xiaomi.xmsdk.interstitialad.InterstitialAd;
import com.xiaomi.xmsdk.rewardvideoad.RewardVideoAd;
import com.xiaomi.xmsdk.splashad.SplashAd;
import com.xiaomi.xmsdk.templatead.TemplateAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies the Android framework on the JVM, including ShadowLog, which records the
 * Log calls that unity() reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Rebuilt before every test, so containers added by one test's ads never sit in another test's
     * content view; one test replaces it again after changing qualifiers.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // for the ads to add their containers to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What Unity got on callback, in order, since the last call. */
    private static List<String> unity(String callback) {
        List<String> events = new ArrayList<>();
        // Example: the log line "AndroidSDKListener.bannerAdCallBack: LoadSuccess" matches the
        // prefix built for "bannerAdCallBack" and yields "LoadSuccess"; lines for other callbacks
        // are skipped.
        String prefix = "AndroidSDKListener." + callback + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                events.add(item.msg.substring(prefix.length()));
            }
        }
        // The whole log is cleared, matched or not, so a second call right after returns nothing
        // older than this one, even for a different callback.
        ShadowLog.clear();
        return events;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The tests take the newest child of the content view as the container of the ad just loaded
     * or requested; the cast fails if that child is not a FrameLayout.
     */
    private FrameLayout lastAdded() {
        return (FrameLayout) content().getChildAt(content().getChildCount() - 1);
    }

    @Test
    public void bannerLoadsShowsAndCloses() {
        BannerAd ad = new BannerAd();
        ad.init(activity);
        // 20 is the container's side margin, as the next test checks.
        ad.loadAd("banner-id", 20);
        assertEquals(Arrays.asList("LoadSuccess"), unity("bannerAdCallBack"));
        FrameLayout container = lastAdded();

        ad.showAd();
        // showAd puts exactly one view, the ad's art, in the container; clicking that view must
        // add onAdClicked after onAdShow.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), unity("bannerAdCallBack"));

        // closeAd both hides the container and empties it, so a later load starts from an empty
        // container.
        ad.closeAd();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerContainerSitsAtBottomCentreAndIsReused() {
        BannerAd ad = new BannerAd();
        ad.init(activity);
        ad.loadAd("banner-id", 20);
        FrameLayout container = lastAdded();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Centred horizontally and at the bottom; the start and end margins both equal the 20
        // passed to loadAd.
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.getMarginStart());
        assertEquals(20, params.getMarginEnd());
        // The child count taken before the reload proves that a second load reuses this container
        // instead of adding another.
        int children = content().getChildCount();

        ad.showAd();
        ad.closeAd();
        ad.loadAd("banner-id", 20);
        assertEquals(children, content().getChildCount());
        assertSame(container, lastAdded());
        // The reused container is visible again, although closeAd had set it to GONE.
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void templateLoadsShowsAndCloses() {
        TemplateAd ad = new TemplateAd();
        ad.init(activity);
        // As the next test shows, the arguments after the ID are a position code, four paddings in
        // dp (left, top, right, bottom), then width and height; 300 comes back below as the ad
        // view's width.
        ad.loadAd("template-id", 1, 0, 0, 0, 0, 300, 100);
        assertEquals(Arrays.asList("LoadSuccess"), unity("templateAdCallBack"));
        FrameLayout container = lastAdded();

        ad.showAd();
        assertEquals(Arrays.asList("onAdShow"), unity("templateAdCallBack"));
        assertEquals(300, container.getChildAt(0).getLayoutParams().width);

        ad.closeAd();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void templateContainerIsTopCentreForZeroElseBottomCentreWithDpPaddings() {
        // xhdpi has a density of 2, so each dp padding doubles in pixels; the activity is rebuilt
        // so that its resources follow the new qualifiers.
        RuntimeEnvironment.setQualifiers("xhdpi");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateAd top = new TemplateAd();
        top.init(activity);
        // Paddings of 1, 2, 3 and 4 dp become 2, 4, 6 and 8 px at density 2, and position 0 puts
        // the container at the top centre.
        top.loadAd("template-id", 0, 1, 2, 3, 4, 300, 100);
        FrameLayout container = lastAdded();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(Arrays.asList(2, 4, 6, 8), Arrays.asList(container.getPaddingLeft(),
                container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom()));

        TemplateAd bottom = new TemplateAd();
        bottom.init(activity);
        // A non-zero position, here 2, gives bottom centre instead.
        bottom.loadAd("template-id", 2, 0, 0, 0, 0, 300, 100);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) lastAdded().getLayoutParams()).gravity);
    }

    @Test
    public void splashShowsOverTheActivity() {
        SplashAd ad = new SplashAd();
        ad.init(activity);
        ad.requestAd("splash-id");
        FrameLayout container = lastAdded();
        // The splash container takes the full height, covering the activity.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        // After a click the container stays visible, since only a second skip or dismiss, or an
        // error, hides it.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), unity("splashAdCallBack"));
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void splashHidesOnTheSecondSkipOrDismissAndAtOnceOnError() {
        SplashAd ad = new SplashAd();
        ad.init(activity);
        // Inside this block each MMAdSplash built is a mock that does nothing on load, so the test
        // fires the splash callbacks itself through the captured listener.
        try (MockedConstruction<MMAdSplash> splashes = mockConstruction(MMAdSplash.class)) {
            ad.requestAd("splash-id");
            ArgumentCaptor<MMAdSplash.SplashAdInteractionListener> listener =
                    ArgumentCaptor.forClass(MMAdSplash.SplashAdInteractionListener.class);
            verify(splashes.constructed().get(0)).load(any(), listener.capture());
            FrameLayout container = lastAdded();

            // A first skip leaves the splash showing; only the dismiss after it hides the
            // container, and both callbacks still reach Unity in order.
            listener.getValue().onAdSkip();
            assertEquals(View.VISIBLE, container.getVisibility());
            listener.getValue().onAdDismissed();
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(Arrays.asList("onAdSkip", "onAdDismissed"), unity("splashAdCallBack"));
        }

        SplashAd failing = new SplashAd();
        failing.init(activity);
        // With an empty ID the request fails, which hides the container at once, with no skip or
        // dismiss, and sends only onError.
        failing.requestAd("");
        assertEquals(View.GONE, lastAdded().getVisibility());
        assertEquals(Arrays.asList("onError"), unity("splashAdCallBack"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        InterstitialAd ad = new InterstitialAd();
        ad.init(activity);
        // false is the flag that, when true as in the next test, makes the load turn the screen to
        // landscape.
        ad.loadAd("interstitial-id", false);
        ad.showAd();
        // closeAd sends nothing to Unity: only the load and the show are reported.
        ad.closeAd();
        assertEquals(Arrays.asList("LoadSuccess", "onAdShow"), unity("interstitialAdCallBack"));
    }

    @Test
    public void interstitialTurnsTheScreenForTheAdAndBackOnDismiss() {
        InterstitialAd ad = new InterstitialAd();
        ad.init(activity);
        try (MockedConstruction<MMInterstitialAd> ads = mockConstruction(MMInterstitialAd.class)) {
            // With true, the load itself asks for landscape, before any show.
            ad.loadAd("interstitial-id", true);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            // The configuration is made landscape, as it would be once the request took effect, so
            // the later dismiss has a turned screen to bring back.
            RuntimeEnvironment.setQualifiers("+land");

            ad.showAd();
            ArgumentCaptor<MMInterstitialAd.AdInsertActionListener> listener =
                    ArgumentCaptor.forClass(MMInterstitialAd.AdInsertActionListener.class);
            verify(ads.constructed().get(0)).show(listener.capture());
            // The dismiss turns the screen back to portrait and is reported to Unity.
            listener.getValue().onAdDismissed();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertEquals(Arrays.asList("LoadSuccess", "onAdDismissed"), unity("interstitialAdCallBack"));
        }
    }

    @Test
    public void fullInterstitialLoadsShowsAndCloses() {
        FullInterstitialAd ad = new FullInterstitialAd();
        ad.init(activity);
        ad.loadAd("full-id", false);
        ad.showAd();
        ad.closeAd();
        assertEquals(Arrays.asList("LoadSuccess", "onAdShown"), unity("fullInterstitialAdCallBack"));
        // Starting in portrait and loading with false, the orientation request ends unset.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void fullInterstitialTurnsTheScreenForTheAdAndBackOnClose() {
        // The game starts in landscape here; loading with false then asks for portrait, and
        // closing the ad asks for landscape again.
        RuntimeEnvironment.setQualifiers("+land");
        FullInterstitialAd ad = new FullInterstitialAd();
        ad.init(activity);
        try (MockedConstruction<MMFullScreenInterstitialAd> ads =
                     mockConstruction(MMFullScreenInterstitialAd.class)) {
            ad.loadAd("full-id", false);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            // The configuration is made portrait, as it would be once the load's request took
            // effect.
            RuntimeEnvironment.setQualifiers("+port");

            ad.showAd();
            ArgumentCaptor<MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener> listener =
                    ArgumentCaptor.forClass(MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener.class);
            verify(ads.constructed().get(0)).setInteractionListener(listener.capture());
            // onAdClosed receives the ad object; the constructed mock is passed in that role.
            listener.getValue().onAdClosed(ads.constructed().get(0));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertEquals(Arrays.asList("LoadSuccess", "onAdClosed"), unity("fullInterstitialAdCallBack"));
        }
    }

    @Test
    public void rewardVideoLoadsAndShows() {
        RewardVideoAd ad = new RewardVideoAd();
        ad.init(activity);
        ad.loadAd("reward-id");
        ad.showAd();
        // The reward video reports its show as onAdShown, like the full-screen interstitial and
        // unlike the interstitial's onAdShow.
        assertEquals(Arrays.asList("LoadSuccess", "onAdShown"), unity("rewardVideoAdCallBack"));
    }

    @Test
    public void anEmptyIdFailsToLoadAndShowThenDoesNothing() {
        BannerAd banner = new BannerAd();
        banner.init(activity);
        banner.loadAd("", 0);
        // A show after a failed load must send nothing, so only LoadFail reaches Unity.
        banner.showAd();
        assertEquals(Arrays.asList("LoadFail"), unity("bannerAdCallBack"));

        TemplateAd template = new TemplateAd();
        template.init(activity);
        template.loadAd("", 0, 0, 0, 0, 0, 300, 100);
        template.showAd();
        assertEquals(Arrays.asList("LoadFail"), unity("templateAdCallBack"));
        // The template still adds its container after a failed load, but nothing is put in it.
        assertEquals(0, lastAdded().getChildCount());

        InterstitialAd interstitial = new InterstitialAd();
        interstitial.init(activity);
        interstitial.loadAd("", false);
        interstitial.showAd();
        assertEquals(Arrays.asList("LoadFail"), unity("interstitialAdCallBack"));

        FullInterstitialAd full = new FullInterstitialAd();
        full.init(activity);
        full.loadAd("", false);
        full.showAd();
        assertEquals(Arrays.asList("LoadFail"), unity("fullInterstitialAdCallBack"));

        RewardVideoAd reward = new RewardVideoAd();
        reward.init(activity);
        reward.loadAd("");
        reward.showAd();
        assertEquals(Arrays.asList("LoadFail"), unity("rewardVideoAdCallBack"));
    }

    @Test
    public void aFailedLoadOrRenderTurnsTheScreenBack() {
        InterstitialAd interstitial = new InterstitialAd();
        interstitial.init(activity);
        try (MockedConstruction<MMInterstitialAd> ads = mockConstruction(MMInterstitialAd.class)) {
            // Same steps as the dismiss test, except that rendering fails; the screen must still
            // go back to portrait.
            interstitial.loadAd("interstitial-id", true);
            RuntimeEnvironment.setQualifiers("+land");
            interstitial.showAd();
            ArgumentCaptor<MMInterstitialAd.AdInsertActionListener> listener =
                    ArgumentCaptor.forClass(MMInterstitialAd.AdInsertActionListener.class);
            verify(ads.constructed().get(0)).show(listener.capture());
            listener.getValue().onAdRenderFail(1, "render");
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        }

        FullInterstitialAd full = new FullInterstitialAd();
        full.init(activity);
        try (MockedConstruction<MMAdFullScreenInterstitial> fullLoaders =
                     mockConstruction(MMAdFullScreenInterstitial.class)) {
            // The configuration is still landscape from the block above, so, as in the full-screen
            // close test, loading with false turns the screen, and the switch to portrait mirrors
            // that; a load error must turn it back to landscape.
            full.loadAd("full-id", false);
            RuntimeEnvironment.setQualifiers("+port");
            ArgumentCaptor<MMAdFullScreenInterstitial.FullScreenInterstitialAdListener> fullListener =
                    ArgumentCaptor.forClass(MMAdFullScreenInterstitial.FullScreenInterstitialAdListener.class);
            verify(fullLoaders.constructed().get(0)).load(any(), fullListener.capture());
            fullListener.getValue().onFullScreenInterstitialAdLoadError(new MMAdError(1, "no fill"));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        }

        try (MockedConstruction<MMAdInterstitial> loaders = mockConstruction(MMAdInterstitial.class)) {
            // This time the loader fails instead of show: the screen turned for a load with true
            // must still return to portrait when no ad arrives.
            interstitial.loadAd("interstitial-id", true);
            RuntimeEnvironment.setQualifiers("+land");
            ArgumentCaptor<MMAdInterstitial.InsertAdListener> loadListener =
                    ArgumentCaptor.forClass(MMAdInterstitial.InsertAdListener.class);
            verify(loaders.constructed().get(0)).load(any(), loadListener.capture());
            loadListener.getValue().onInsertAdLoadError(new MMAdError(1, "no fill"));
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        }
    }

    /** Makes the calls off the UI thread, as Unity does, then lets the UI thread run what they posted. */
    private static void fromUnity(Runnable calls) throws InterruptedException {
        Thread unity = new Thread(calls);
        unity.start();
        // The join ensures every post made by the calls is already queued on the main looper
        // before idle() runs the queue; without it idle() could run first and the checks would see
        // nothing.
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShowRightAfterAFailingReloadFromUnityDoesNothing() throws InterruptedException {
        BannerAd banner = new BannerAd();
        banner.init(activity);
        banner.loadAd("banner-id", 20);
        // A reload with an empty ID followed at once by a show, both from another thread: the show
        // must not show the ad from the earlier successful load, so Unity gets LoadFail and no
        // show callback.
        fromUnity(() -> { banner.loadAd("", 20); banner.showAd(); });
        assertEquals(Arrays.asList("LoadSuccess", "LoadFail"), unity("bannerAdCallBack"));

        TemplateAd template = new TemplateAd();
        template.init(activity);
        template.loadAd("template-id", 0, 0, 0, 0, 0, 300, 100);
        fromUnity(() -> { template.loadAd("", 0, 0, 0, 0, 0, 300, 100); template.showAd(); });
        assertEquals(Arrays.asList("LoadSuccess", "LoadFail"), unity("templateAdCallBack"));

        InterstitialAd interstitial = new InterstitialAd();
        interstitial.init(activity);
        interstitial.loadAd("interstitial-id", false);
        fromUnity(() -> { interstitial.loadAd("", false); interstitial.showAd(); });
        assertEquals(Arrays.asList("LoadSuccess", "LoadFail"), unity("interstitialAdCallBack"));

        FullInterstitialAd full = new FullInterstitialAd();
        full.init(activity);
        full.loadAd("full-id", false);
        fromUnity(() -> { full.loadAd("", false); full.showAd(); });
        assertEquals(Arrays.asList("LoadSuccess", "LoadFail"), unity("fullInterstitialAdCallBack"));

        RewardVideoAd reward = new RewardVideoAd();
        reward.init(activity);
        reward.loadAd("reward-id");
        fromUnity(() -> { reward.loadAd(""); reward.showAd(); });
        assertEquals(Arrays.asList("LoadSuccess", "LoadFail"), unity("rewardVideoAdCallBack"));
    }
}
