package com.obdario.web;

import android.net.Uri;
import android.view.View;

/**
 * What a screen hears from its RensaVioWebView about the page's chrome, whichever engine shows
 * it: the page title, load progress and the page asking to pick files. By default the title and
 * progress are ignored and file inputs are refused (the callback is not kept).
 */
public class RensaVioWebChromeClient {

    /** The page's title became known. */
    public void onReceivedTitle(View view, String title) {
    }

    /** Load progress of the page, 0 to 100. */
    public void onProgressChanged(View view, int newProgress) {
    }

    /**
     * The page's file input was tapped. Return true when the screen keeps filePathCallback and will
     * call it (with the picked files, or null when nothing was picked); false refuses the input.
     */
    public boolean onShowFileChooser(View webView, WebValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page's file input asks for: its accepted MIME types and whether to capture. */
    public static class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        private final String[] acceptTypes;
        private final int mode;
        private final boolean captureEnabled;

        public FileChooserParams(String[] acceptTypes, int mode, boolean captureEnabled) {
            this.acceptTypes = acceptTypes == null ? new String[0] : acceptTypes.clone();
            this.mode = mode;
            this.captureEnabled = captureEnabled;
        }

        /** The params of the platform web view's file chooser request. */
        public static FileChooserParams from(android.webkit.WebChromeClient.FileChooserParams params) {
            if (params == null) {
                return new FileChooserParams(null, MODE_OPEN, false);
            }
            int mode = params.getMode() == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                    ? MODE_OPEN_MULTIPLE : MODE_OPEN;
            return new FileChooserParams(params.getAcceptTypes(), mode, params.isCaptureEnabled());
        }

        public String[] getAcceptTypes() {
            return acceptTypes.clone();
        }

        public int getMode() {
            return mode;
        }

        public boolean isCaptureEnabled() {
            return captureEnabled;
        }
    }
}
