package com.obdario.net.http;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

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
     * Uploads the picture at path as the signed-in user's avatar (multipart field "avatar") to
     * /upload_avatar.php; the answer holds errno, content, avatar and avatar_large.
     */
    public static void updateAvatar(String path, Callback callback) {
        File file = new File(path == null ? "" : path);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ApiModels.ParamBuilder common = new ApiModels.ParamBuilder();
        ApiModels.addCommonFields(common);
        for (java.util.Map.Entry<String, String> e : common.toMap().entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        body.addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        Request request = ServerConfig.newRequest(ServerConfig.url("/upload_avatar.php")).post(body.build()).build();
        ServerConfig.client().newCall(request).enqueue(callback);
    }
}
