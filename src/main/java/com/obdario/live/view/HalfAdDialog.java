/*
 * Shows a web page in a dialog anchored to the bottom of the screen. By default it is four fifths
 * of the display height, with a card and a close button; after setFullScreen it is full height,
 * with a transparent background and no close button. setUrl and setFullScreen must be called
 * before the dialog is created, because onCreate calls setupWebView, which reads url, keepTextSize
 * and fullScreen once. Links the page opens are first offered to DeepLinkHandler and otherwise
 * loaded in the same web view. A JavaScript bridge named "android" lets the page close the dialog.
 */
package com.obdario.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil2;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebError;
import com.obdario.web.WebRequest;

public class HalfAdDialog extends BaseDialog implements View.OnClickListener{

    public static final String TAG = "HalfAdDialog";
    View contentView;
    private RensaVioWebView webView;
    private String url ;
    private ImageView closeButton;
    private CardView cardView;
    /**
     * Set by setUrl when the URL contains "keep_text_size=1". Once true it is never cleared on
     * this instance.
     */
    private boolean keepTextSize ;


    /**
     * Read by both setupWebView and onStart, so it must be set before show.
     */
    private boolean fullScreen = false;

    public HalfAdDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        Window dialogWindow = window;
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.half_ad_dialog_fragment, null);
        // On dismiss the web view is destroyed and set to null. The null checks in the web client
        // callbacks keep them from touching it after this point.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrl("");
                webView.destroy();
                webView = null;
            }
        });
    }

    /**
     * Needs the views found in onCreate; webView, cardView and closeButton are null before that.
     */
    public void setupWebView(){
        AppLogs.log(TAG, "act_url:" + url);
        webView.setFocusable(true);
        webView.initSettings();
        webView.initJsSupport();
        if(fullScreen){
            webView.setTransparentBackground();
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setRadius(0);
            closeButton.setVisibility(View.GONE);
            // Full screen also drops the card's bottom margin so the page reaches the bottom edge.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)cardView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            cardView.setLayoutParams(layoutParams);
        }
        webView.setZoomEnabled(false);
        if(keepTextSize){
            webView.fixTextSize();
        }
        // When BlogLoginChecker.check() is true, pages load normally; otherwise cached copies are
        // used even if expired, and the network only when nothing is cached.
        if (BlogLoginChecker.check()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        loadUrl(url);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                String url = request.getUrl();
                // Empty URLs skip both branches and fall through to default handling.
                if (!StringUtil2.isEmpty(url) ) {
                    if (DeepLinkHandler.handleUrl(url, HalfAdDialog.this.context)) {
                        return true;
                    }
                    if(webView != null){
                        // Non-deep-link URLs load in this same view and return true, so navigation
                        // stays inside the dialog.
                        HalfAdDialog.this.loadUrl(url);
                        webView.requestFocus();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(View view, WebRequest request, WebError error) {
                super.onReceivedError(view, request, error);
                if(webView != null){
                    // On a load error the page is replaced with an empty HTML document, leaving a
                    // blank view.
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
        jsInterface = new JsAndroidInterface(webView, jsCallback);
        webView.addJavascriptInterface(jsInterface, "android");
    }

    /**
     * Only finish acts; the other bridge events are accepted and ignored.
     */
    private JsCallback jsCallback = new JsCallback() {
        public void onReady() {
        }

        public void onCancel() {
        }

        public void onEvent(String data) {
        }

        public void onResult(String data) {
        }

        public void onShare(String data) {
        }

        public void finish() {
            // Dismiss is posted to a Handler instead of called inline, so it runs as a separate
            // message after the bridge call returns.
            new Handler().post(new Runnable() {
                public void run() {
                    HalfAdDialog.this.dismiss();
                }
            });
        }
    };
    private JsAndroidInterface jsInterface;

    public void setFullScreen(){
        fullScreen = true;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_ad_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        webView = contentView.findViewById(R.id.webview_live_ad);
        cardView = contentView.findViewById(R.id.card_view);
        closeButton = contentView.findViewById(R.id.iv_ad_close);
        closeButton.setOnClickListener(this);
        setupWebView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Size, gravity and animation are set only when the context is an Activity; otherwise the
        // window keeps the size from its style.
        if (context instanceof Activity) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            Window dialogWindow = window;
            if(dialogWindow != null){
                dialogWindow.setWindowAnimations(R.style.half_ad_animate_dialog);
                if(fullScreen){
                    window.setLayout(getDialogWidth(), WindowManager.LayoutParams.MATCH_PARENT);
                }else{
                    // Example: a 2400 px tall display gives a 1920 px dialog.
                    window.setLayout(getDialogWidth(), outMetrics.heightPixels * 4 / 5);
                }
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    private void loadUrl(String url){
        webView.loadUrl(url);
    }

    /**
     * Must be called before show; setupWebView reads url only once, in onCreate.
     */
    public void setUrl(String url) {
        this.url = url;
        if(StringUtils2.isNotEmpty(url)){
            if(url.contains("keep_text_size=1")){
                keepTextSize = true;
            }
        }

    }
}
