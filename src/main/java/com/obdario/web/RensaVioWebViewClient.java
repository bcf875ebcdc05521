package com.obdario.web;

import android.view.View;

/**
 * What a screen hears from its RensaVioWebView, whichever engine shows the page. By default every link
 * loads in the view and errors are left to the page.
 */
public class RensaVioWebViewClient {

    /** Return true when the screen handled the link itself; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
        return false;
    }

    /** The page (or one of its requests) failed to load. */
    public void onReceivedError(View view, WebRequest request, WebError error) {
    }
}
