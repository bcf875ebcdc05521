/*
 * Stand-in for xUtils3's org.xutils.http.RequestParams: the URL and parameters of an x.http() request.
 * Body parameters go into the query string of a GET and into a form body of a POST, as in xUtils.
 * With a save file path the response is written to that file (download).
 */
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<String[]> bodyParams = new ArrayList<>();
    private String saveFilePath;
    private long cacheMaxAge;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value == null ? "" : value});
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** How long a cached response may be reused, in ms (0 = always ask the server). */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }
}
