package com.obdario.web;

/** A page load failure reported to RensaVioWebViewClient: the engine's error code and its description. */
public class WebError {

    private final int errorCode;
    private final CharSequence description;

    public WebError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
