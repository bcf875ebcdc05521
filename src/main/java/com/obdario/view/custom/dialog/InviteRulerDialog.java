/*
 * Full-screen dialog that shows an optional title image above a web view loading a page URL.
 * setUrl and setImageUrl must be called before the first show, because onCreate finds the views
 * and setupWebView then configures the web view and loads the URL once. Links inside the page go
 * to DeepLinkHandler or are reloaded in the same view, and dismissing the dialog tears the web
 * view down.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebError;
import com.obdario.web.WebRequest;

public class InviteRulerDialog extends BaseDialog {

    private View          contentView;

    private RensaVioWebView webView;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private LinearLayout  closeLayout;
    private ImageView   titleImage;

    private String url;
    private String imageUrl;


    public InviteRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_ruler, null);
    }

    private void setupWebView() {
        // On dismiss the page is blanked, the web view destroyed and the field set to null; the
        // callbacks below check for null so they do nothing after teardown.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webView != null) {
                    webView.loadUrl("");
                    webView.destroy();
                }
                webView = null;
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Settings, storage and clients are initialised before the cache mode is chosen and the
        // first page is loaded.
        webView.setFocusable(true);
        webView.initSettings();
        webView.initStorage();
        webView.initClients();
        webView.setAutoPlayEnabled(true);

        // Logged-in users get the default cache policy; otherwise cached content is used when
        // present before going to the network.
        if (BlogLoginChecker.check()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        loadPage(url);


        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
                String url = request.getUrl();

                // App deep links are consumed here. Any other URL is loaded into this same view,
                // and then consumed as well.
                if (StringUtils2.isNotEmpty(url)) {
                    //先判断是否是AiLiao的scheme
                    if (DeepLinkHandler.handle(url, InviteRulerDialog.this.context)) {
                        return true;
                    }
                    // webView is null once the dialog has been dismissed; then the request falls
                    // back to the default handling.
                    if (webView != null) {
                        // 兼容跳转scheme url
                        loadPage(url);
                        webView.requestFocus();
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(View view, WebRequest request, WebError error) {
                super.onReceivedError(view, request, error);
                // A load error replaces the page with an empty HTML document.
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });

        // Without an image URL the title image is removed from the layout.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            ImageLoader2.getInstance().load(getContext(), (Object) imageUrl, titleImage, 0);

        } else {
            titleImage.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        titleImage = (ImageView) findViewById(R.id.iv_h5_title);
        webView = (RensaVioWebView) findViewById(R.id.webview_h5);
        closeLayout = (LinearLayout) findViewById(R.id.close_ll);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Taps on the parent layout dismiss; taps on contentLayout are consumed by its empty
        // listener instead.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        initViews();

        setupWebView();
    }

    private void loadPage(String url) {
        // Needs initViews to have run, since webView is only found there.
        webView.loadUrl(url);
    }

    public void setImageUrl(String url) {
         this.imageUrl = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
