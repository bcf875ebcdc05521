package com.obdario.net.http;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * Asynchronous requests: the answer goes to the OkHttp callback on a background thread. URLs are
 * mapped onto the configured server (ServerConfig.resolveUrl) and carry the app's headers; form
 * posts also carry the signed-in user's id and token.
 */
public final class ApiClient {

    private ApiClient() {
    }

    /** GET url. */
    public static void get(String url, Callback callback) {
        ServerConfig.client().newCall(ServerConfig.newRequest(url).get().build()).enqueue(callback);
    }

    /** GET url (same as get). */
    public static void enqueue(String url, Callback callback) {
        get(url, callback);
    }

    /** POST the form to url. */
    public static void post(String url, ApiModels.ParamBuilder params, Callback callback) {
        ApiModels.ParamBuilder all = new ApiModels.ParamBuilder();
        ApiModels.addCommonFields(all);
        if (params != null) {
            for (java.util.Map.Entry<String, String> e : params.toMap().entrySet()) {
                all.add(e.getKey(), e.getValue());
            }
        }
        Request request = ServerConfig.newRequest(url).post(all.build()).build();
        ServerConfig.client().newCall(request).enqueue(callback);
    }

    /** POST the form to url (same as post). */
    public static void request(String url, ApiModels.ParamBuilder params, Callback callback) {
        post(url, params, callback);
    }

    /**
     * Sets the signed-in user's avatar to the stored picture at url (form field "avatar") through
     * /upload_avatar.php; the answer holds errno, content, avatar and avatar_large.
     */
    public static void updateAvatar(String url, Callback callback) {
        post(ServerConfig.url("/upload_avatar.php"), new ApiModels.ParamBuilder().add("avatar", url == null ? "" : url), callback);
    }
}
