/*
 * Shows a web page in a full-screen WebView, taking the address, an optional header title and a
 * usePageTitle flag from the launching Intent. onCreate reads the extras and wires the back
 * button, then initWeb configures the WebView, installs clients for navigation, SSL errors, titles
 * and progress, adds a download listener, and finally loads the address. Links whose target does
 * not start with "http", and all downloads, are handed to other apps through ACTION_VIEW intents,
 * while http and https links stay in this WebView. The progress bar is shared by both clients:
 * progress updates show and advance it, and completion hides it.
 */
package com.xiaomi.xmsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.xmsdk.R;
import com.xiaomi.xmsdk.view.LollipopFixedWebView;

public class H5Activity extends Activity {

    private FrameLayout rlBack;

    private LollipopFixedWebView forumContext;
    private String url;
    private String title;
    private TextView tvTitle;

    /**
     * A nonzero value lets the loaded page's own title replace the header text. It is read from
     * the extra with a default of 0, so the page title is ignored unless the caller opts in.
     */
    private int usePageTitle ;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        usePageTitle = getIntent().getIntExtra("usePageTitle", 0);

        rlBack = findViewById(R.id.rl_back);
        tvTitle = findViewById(R.id.tv_title);

        forumContext = findViewById(R.id.forum_context);
        progressBar = findViewById(R.id.web_progressbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The Intent title only sets the starting header; with usePageTitle set, onReceivedTitle
        // may overwrite it later.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // finish() does not return from onCreate, so initWeb below still runs with the empty
        // address.
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        initWeb();
    }

    private void initWeb() {
        forumContext.getSettings().setDefaultTextEncodingName("utf-8");
        //不使用缓存
        forumContext.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置禁止缩放
        forumContext.getSettings().setBuiltInZoomControls(false);
        // Wide viewport together with overview mode scales pages laid out for a wider viewport
        // down to the screen width, which matters because zoom is turned off.
        forumContext.getSettings().setUseWideViewPort(true);
        forumContext.getSettings().setLoadWithOverviewMode(true);
        forumContext.getSettings().setSupportZoom(false);
        forumContext.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 支持DOM存储
        forumContext.getSettings().setDomStorageEnabled(true);
        // 加载图片
        forumContext.getSettings().setLoadsImagesAutomatically(true);
        // 不允许https页面加载http内容
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, so older devices keep the WebView
            // default.
            forumContext.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // JavaScript stays on for every page, including pages reached by links that remain inside
        // this WebView.
        forumContext.getSettings().setJavaScriptEnabled(true);
        //同时启用缓存
        forumContext.getSettings().setAppCacheEnabled(true);
        forumContext.setWebViewClient(new WebViewClient() {
            //设置是否在WebView中打开也就是是否让WebView来处理该页面的跳转、就是本应用内打开新页面

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String str;
                // From API 21 the target address is read from the request's Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    str = request.getUrl().toString();
                } else {
                    str = request.toString();
                }

                try {
                    // startsWith("http") also matches "https", so only other schemes such as tel:
                    // go to an ACTION_VIEW intent. Returning true stops the WebView from loading
                    // the target itself.
                    if (!TextUtils.isEmpty(str) && !str.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // startActivity throws when no installed app handles the scheme; returning
                    // true still keeps the WebView from trying to load it.
                    return true;
                }

                // The default result lets the WebView load http and https targets itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, with no path for the page
                // to continue.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //隐藏进度条
                if (progressBar!=null){
                    // Hiding here as well covers pages whose progress callback never reports 100.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        forumContext.setWebChromeClient(new WebChromeClient() {
            // 设置网站标题名称
            @Override
            public void onReceivedTitle(WebView view, String content) {
                super.onReceivedTitle(view, content);
                // Titles starting with "http" are skipped, so an address reported as a title never
                // replaces the header.
                if (usePageTitle != 0 && !TextUtils.isEmpty(content) && !content.startsWith("http")) {
                    tvTitle.setText(content);
                }
            }

            // 在页面显示载入进度

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At 100 the bar hides. Any lower value shows it again if an earlier page had
                    // hidden it, then sets the new value.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);

            }
        });

        // The url parameter here is the download's address and shadows the activity's url field.
        forumContext.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    //把下载url交给系统处理
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // When no app can open the download, the exception is only printed and the
                    // page stays as it is.
                    e.printStackTrace();
                }
            }
        });

        // Loads the address from the Intent with the settings and clients set up above.
        forumContext.loadUrl(url);
    }

}
