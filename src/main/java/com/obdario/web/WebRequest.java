/*
 * Holds one page request's URL, method, main-frame flag and headers, all set once by a constructor
 * and read back through getters; the one-argument form means a main-frame GET with no headers.
 */
package com.obdario.web;

import java.util.Collections;
import java.util.Map;

/** A page request seen by RensaVioWebViewClient, the same whichever web engine shows the page. */
public class WebRequest {

    private final String url;
    private final String method;
    private final boolean forMainFrame;
    private final Map<String, String> headers;

    public WebRequest(String url) {
        this(url, "GET", true, null);
    }

    public WebRequest(String url, String method, boolean forMainFrame, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.forMainFrame = forMainFrame;
        // A null map becomes an empty immutable one, so getRequestHeaders never returns null.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }
}
