/*
 * Shows the "url" page in a transparent full-screen WebView over a dimmed background, and routes
 * the page's navigations through handle. Web links load in place, the close link finishes the
 * popup, and other links go to CommonUtils.openLink. The static instance points at the live popup
 * from onCreate until that popup's own onDestroy.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obdario.common.util.CommonUtils;

/**
 * The intimacy popup: the web page given as "url" over a dimmed screen. Links of the app on the page
 * (obdario://...) are opened as links; "obdario://close" closes the popup (through {@link #instance}).
 */
public class QinmiduPopDetailActivity extends Activity {

    /** The popup on screen, null when none is. */
    public static QinmiduPopDetailActivity instance;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the URL check, so even a popup that closes at once for lack of a URL is the
        // instance until its onDestroy clears it.
        instance = this;
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        root.setOnClickListener(v -> finish());
        webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handle(request.getUrl().toString());
            }

            // The string overload serves older WebView versions that do not call the request
            // overload; both go through handle.
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                return handle(link);
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.loadUrl(url);
    }

    private boolean handle(String link) {
        // Returning false lets the WebView load http and https links itself; a null link is also
        // left to it.
        if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
            return false;
        }
        if (link.startsWith("obdario://close")) {
            finish();
            return true;
        }
        // Any other scheme goes to the app's link handler, and returning true stops the WebView
        // from trying to load it.
        CommonUtils.openLink(this, link);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so destroying an older popup does not wipe a
        // newer popup's reference.
        if (instance == this) {
            instance = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
