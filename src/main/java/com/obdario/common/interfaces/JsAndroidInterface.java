package com.obdario.common.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * The bridge between a web page and the app, added to the web view as "android": the page calls the methods
 * marked {@link JavascriptInterface} (android.sendGift(json), android.finish(), ...), which go to the screen's
 * {@link JsCallback}; {@link #nativeCallWeb} runs a script (or calls a page function) in the page.
 */
public class JsAndroidInterface {

    private final View webView;
    private final JsCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsAndroidInterface(View webView, JsCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    // ------------------------------------------------------------------ page -> app

    @JavascriptInterface
    public void sendGift(String msgData) {
        if (callback != null) {
            callback.onSendGift(msgData);
        }
    }

    @JavascriptInterface
    public void sendMessage(String msgData) {
        if (callback != null) {
            callback.onSendMessage(msgData);
        }
    }

    @JavascriptInterface
    public void showToast(String msg) {
        if (callback != null) {
            callback.onShowToast(msg);
        }
    }

    @JavascriptInterface
    public void finish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void gameStart() {
        if (callback != null) {
            callback.onGameStart();
        }
    }

    @JavascriptInterface
    public void gameRestart() {
        if (callback != null) {
            callback.onGameRestart();
        }
    }

    @JavascriptInterface
    public void ready() {
        if (callback != null) {
            callback.onReady();
        }
    }

    @JavascriptInterface
    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @JavascriptInterface
    public void event(String data) {
        if (callback != null) {
            callback.onEvent(data);
        }
    }

    @JavascriptInterface
    public void result(String data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    @JavascriptInterface
    public void share(String data) {
        if (callback != null) {
            callback.onShare(data);
        }
    }

    // ------------------------------------------------------------------ app -> page

    /** Runs the script in the page (e.g. "ALSdk.gameRestart()"). */
    public void nativeCallWeb(String script) {
        if (script == null || script.isEmpty()) {
            return;
        }
        main.post(() -> run(script));
    }

    /** Calls the page's function with one text argument: function('argument'). */
    public void nativeCallWeb(String function, String argument) {
        String arg = argument == null ? "" : argument.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace(String.valueOf('\u2028'), "\\u2028").replace(String.valueOf('\u2029'), "\\u2029");
        nativeCallWeb(function + "('" + arg + "')");
    }

    private void run(String script) {
        if (webView == null) {
            return;
        }
        if (webView instanceof WebView) {
            ((WebView) webView).evaluateJavascript(script, null);
            return;
        }
        try {
            Method load = webView.getClass().getMethod("loadUrl", String.class);
            load.invoke(webView, "javascript:" + script);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the view is no web view
        }
    }
}
