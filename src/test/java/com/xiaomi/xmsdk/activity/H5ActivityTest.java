/*
 * Launches H5Activity through Robolectric with the url, title and usePageTitle extras it reads,
 * then checks it through its WebView's shadow: the URL loaded, the WebViewClient and
 * WebChromeClient installed, and the download listener. Callbacks are fired directly on those
 * clients with hand-made requests, so no page is ever fetched, and any intents the activity starts
 * are read back through its own shadow. Each test builds a fresh activity, so titles and started
 * intents never carry over between tests.
 */
package com.xiaomi.xmsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.xmsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /**
     * usePageTitle is passed as an int: with 0 the title extra stays, with 1 the page's own title
     * may replace it, as the title test shows.
     */
    private H5Activity start(String url, int usePageTitle) {
        Intent intent = new Intent()
                .putExtra("url", url)
                .putExtra("title", "Help")
                .putExtra("usePageTitle", usePageTitle);
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static WebView web(H5Activity activity) {
        return activity.findViewById(R.id.forum_context);
    }

    private static String title(H5Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * WebResourceRequest is an interface, so an anonymous class is enough; getUrl carries the link
     * under test, and the other methods describe a plain main-frame GET made with a gesture.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void showsTheTitleLoadsThePageAndGoesBack() {
        H5Activity activity = start("https://example.org/help", 0);
        assertEquals("Help", title(activity));
        assertEquals("https://example.org/help", shadowOf(web(activity)).getLastLoadedUrl());
        // Mixed content is never allowed, so an https page can't pull in plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(activity).getSettings().getMixedContentMode());

        // Even with a page loaded, rl_back finishes the activity.
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithoutAUrl() {
        // Without a url the activity finishes during setup instead of showing an empty page.
        assertTrue(start(null, 0).isFinishing());
    }

    @Test
    public void handsNonHttpLinksAndDownloadsToTheSystem() {
        H5Activity activity = start("https://example.org/help", 0);
        WebView web = web(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // false leaves an http(s) link to the WebView itself, and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://example.org/next")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tel: link is handed to the system: true keeps the WebView from loading it, and an
        // ACTION_VIEW intent carries the same link.
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:10086")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // A download is not fetched in the WebView; its URL goes out as an ACTION_VIEW intent
        // instead.
        shadowOf(web).getDownloadListener()
                .onDownloadStart("https://example.org/app.apk", "", "", "application/octet-stream", 1);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.org/app.apk", download.getDataString());
    }

    @Test
    public void pageTitleReplacesTheTitleOnlyWhenAskedAndNotAUrl() {
        H5Activity keeping = start("https://example.org/help", 0);
        // With usePageTitle 0 the page's title is ignored.
        shadowOf(web(keeping)).getWebChromeClient().onReceivedTitle(web(keeping), "Page");
        assertEquals("Help", title(keeping));

        H5Activity using = start("https://example.org/help", 1);
        // With 1, a title that is itself a URL is ignored, while a plain title replaces the extra.
        shadowOf(web(using)).getWebChromeClient().onReceivedTitle(web(using), "https://example.org");
        assertEquals("Help", title(using));
        shadowOf(web(using)).getWebChromeClient().onReceivedTitle(web(using), "Page");
        assertEquals("Page", title(using));
    }

    @Test
    public void progressShowsUntilTheLoadIsDone() {
        H5Activity activity = start("https://example.org/help", 0);
        ProgressBar bar = activity.findViewById(R.id.web_progressbar);
        // Below 100 the bar is visible and shows the reported progress; at 100 it hides.
        shadowOf(web(activity)).getWebChromeClient().onProgressChanged(web(activity), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web(activity)).getWebChromeClient().onProgressChanged(web(activity), 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
