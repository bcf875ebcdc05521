package com.obdario.live.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

/**
 * An H5 advertisement over the live, call and chat screens: a web page in a dialog. It is given a
 * page address (setUrl, setAdUrl) or the ad as the server sent it (setAdData, setAdContent): an
 * address, a JSON object naming the address ("url", "h5_url" or "tag") or the page's HTML itself.
 */
public class LiveAdFragmentDialog extends DialogFragment {
    private String url;
    private String html;
    private WebView webView;

    public void setUrl(String url) {
        this.url = url;
        this.html = null;
    }

    public void setAdUrl(String url) {
        setUrl(url);
    }

    public void setAdData(String data) {
        setAdContent(data);
    }

    public void setAdContent(String content) {
        url = null;
        html = null;
        if (TextUtils.isEmpty(content)) return;
        String c = content.trim();
        if (c.startsWith("http://") || c.startsWith("https://")) {
            url = c;
        } else if (c.startsWith("{")) {
            try {
                JSONObject o = new JSONObject(c);
                if (o.has("data") && o.optJSONObject("data") != null) o = o.getJSONObject("data");
                String u = o.optString("url", o.optString("h5_url", o.optString("tag", "")));
                if (!TextUtils.isEmpty(u)) url = u;
                else html = c;
            } catch (Exception e) {
                html = c;
            }
        } else {
            html = c;
        }
    }

    public String getUrl() {
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
