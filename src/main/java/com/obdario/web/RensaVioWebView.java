package com.obdario.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The app's web view. It holds one engine view: the system WebView (type 1) or, for type 2, the
 * view standing for the X5 engine, which here also runs on the system engine. Pages, history,
 * JavaScript and settings go through this class; what happens on a page is reported to the
 * RensaVioWebViewClient / RensaVioWebChromeClient set on it.
 */
public class RensaVioWebView extends FrameLayout {
    public static final int TYPE_ANDROID = 1;
    public static final int TYPE_X5 = 2;

    /** The system engine's view. */
    public static class AndroidWebView extends WebView {
        public AndroidWebView(Context context) {
            super(context);
        }

        public WebSettings getAndroiddWebSetting() {
            return getSettings();
        }
    }

    /** The view used for the X5 engine type; the X5 library is not present, so it runs on the system engine. */
    public static class X5WebView extends AndroidWebView {
        public X5WebView(Context context) {
            super(context);
        }

        public WebSettings getX5WebSetting() {
            return getSettings();
        }
    }

    private AndroidWebView engine;
    private int type = TYPE_ANDROID;
    private RensaVioWebViewClient webViewClient;
    private RensaVioWebChromeClient webChromeClient;
    private boolean keepSize;

    public RensaVioWebView(Context context) {
        this(context, null);
    }

    public RensaVioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createEngine();
    }

    private void createEngine() {
        if (engine != null) {
            removeView(engine);
            engine.destroy();
        }
        engine = type == TYPE_X5 ? new X5WebView(getContext()) : new AndroidWebView(getContext());
        addView(engine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initClients();
    }

    /** Chooses the engine (1 system, 2 X5); a change recreates the engine view. */
    public void setWebViewType(int type) {
        if (this.type != type) {
            this.type = type;
            createEngine();
        }
    }

    public void setType(int type) {
        setWebViewType(type);
    }

    public AndroidWebView getAndroidWebView() {
        return type == TYPE_ANDROID ? engine : null;
    }

    public X5WebView getX5WebView() {
        return engine instanceof X5WebView ? (X5WebView) engine : null;
    }

    /** Which X5 engine build serves the page; null when the system engine does. */
    public String getX5WebViewExtensionString() {
        return engine instanceof X5WebView ? "system" : null;
    }

    public WebSettings getSettings() {
        return engine.getSettings();
    }

    public void setRensaVioWebViewClient(RensaVioWebViewClient client) {
        this.webViewClient = client;
    }

    public void setRensaVioWebChromeClient(RensaVioWebChromeClient client) {
        this.webChromeClient = client;
    }

    /** Connects the engine's callbacks to the clients set on this view. */
    public void initClients() {
        engine.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (webViewClient == null) {
                    return false;
                }
                WebRequest r = new WebRequest(request.getUrl().toString(), request.getMethod(), request.isForMainFrame(),
                        request.getRequestHeaders());
                return webViewClient.shouldOverrideUrlLoading(RensaVioWebView.this, r);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webViewClient != null) {
                    WebRequest r = new WebRequest(request.getUrl().toString(), request.getMethod(), request.isForMainFrame(),
                            request.getRequestHeaders());
                    webViewClient.onReceivedError(RensaVioWebView.this, r, new WebError(error.getErrorCode(), error.getDescription()));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        engine.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webChromeClient != null) {
                    webChromeClient.onReceivedTitle(RensaVioWebView.this, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webChromeClient != null) {
                    webChromeClient.onProgressChanged(RensaVioWebView.this, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (webChromeClient == null) {
                    return false;
                }
                return webChromeClient.onShowFileChooser(RensaVioWebView.this, filePathCallback::onReceiveValue,
                        RensaVioWebChromeClient.FileChooserParams.from(params));
            }
        });
    }

    /** The settings every page gets: JavaScript, DOM storage, wide viewport. */
    public void initDefaultSettings() {
        WebSettings s = engine.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }

    public void initSettings() {
        initDefaultSettings();
    }

    public void initWebSettings() {
        initDefaultSettings();
    }

    /**
     * The default setup of a page view: JavaScript with its windows, storage, and the engine's
     * callbacks handed to the clients set on this view (set before or after this call).
     */
    public void setDefaultConfig() {
        initJsSupport();
        initStorage();
        initClients();
    }

    public void initSettings(int type) {
        setWebViewType(type);
        initDefaultSettings();
    }

    public void applySettings() {
        initDefaultSettings();
    }

    public void enableJavaScript() {
        engine.getSettings().setJavaScriptEnabled(true);
    }

    public void initJsSupport() {
        engine.getSettings().setJavaScriptEnabled(true);
        engine.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void initStorage() {
        engine.getSettings().setDomStorageEnabled(true);
        engine.getSettings().setDatabaseEnabled(true);
    }

    public void setCacheMode(int mode) {
        engine.getSettings().setCacheMode(mode);
    }

    public void setZoomEnabled(boolean enabled) {
        engine.getSettings().setSupportZoom(enabled);
        engine.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        engine.getSettings().setMediaPlaybackRequiresUserGesture(!enabled);
    }

    /** Keeps the page's text at 100% whatever the system font size. */
    public void fixTextSize() {
        engine.getSettings().setTextZoom(100);
    }

    /** Keeps the view's size when the keyboard opens (the page is not resized). */
    public void setKeepSize() {
        keepSize = true;
        fixTextSize();
    }

    public boolean isKeepSize() {
        return keepSize;
    }

    public void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
        engine.setBackgroundColor(Color.TRANSPARENT);
    }

    public void addJavascriptInterface(Object object, String name) {
        engine.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        engine.removeJavascriptInterface(name);
    }

    public void evaluateJs(String script, final WebValueCallback<String> callback) {
        engine.evaluateJavascript(script, value -> {
            if (callback != null) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        engine.loadUrl(url, headers);
    }

    public void loadData(String data, String mimeType, String encoding) {
        engine.loadData(data, mimeType, encoding);
    }

    public void reload() {
        engine.reload();
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public void goBack() {
        engine.goBack();
    }

    /** Goes back to the latest history entry with the url; false when there is none. */
    public boolean goBackTo(String url) {
        if (url == null) {
            return false;
        }
        WebBackForwardList history = engine.copyBackForwardList();
        for (int i = history.getCurrentIndex() - 1; i >= 0; i--) {
            if (url.equals(history.getItemAtIndex(i).getUrl())) {
                engine.goBackOrForward(i - history.getCurrentIndex());
                return true;
            }
        }
        return false;
    }

    public String getUrl() {
        return engine.getUrl();
    }

    public void onPause() {
        engine.onPause();
    }

    public void onResume() {
        engine.onResume();
    }

    public void destroy() {
        removeView(engine);
        engine.destroy();
    }
}
