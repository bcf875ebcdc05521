package com.obdario.network.api;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.rensavio.android.sdk.config.base.SdkConfig;

import org.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * What goes to and comes from the server: the answer of a call (ApiResponse), form parameters
 * (ParamBuilder), the fields every request carries, and the app's user agent.
 */
public final class ApiModels {

    private static final String TAG = "ApiModels";

    private ApiModels() {
    }

    /**
     * Answer of one server call. success: an HTTP answer arrived; code: its HTTP status;
     * data: its body. content, body and ServerCallBackInfo hold the same body text,
     * RequestStatus and responseCode the same success and status, for the callers that read
     * those names.
     */
    public static class ApiResponse {
        public boolean success;
        public int code;
        public String data;
        public String content;
        public String body;
        public String message;

        public boolean RequestStatus;
        public int responseCode;
        public String ServerCallBackInfo;

        public ApiResponse() {
        }

        public ApiResponse(boolean success, int code, String data) {
            this.success = success;
            this.code = code;
            this.data = data;
            this.content = data;
            this.body = data;
            this.RequestStatus = success;
            this.responseCode = code;
            this.ServerCallBackInfo = data;
        }

        /** No answer from the server (network error, no address): success false, code -1. */
        public static ApiResponse failure(String message) {
            ApiResponse r = new ApiResponse(false, -1, null);
            r.message = message;
            return r;
        }

        public boolean isOk() {
            return success && code == 200;
        }

        @Override
        public String toString() {
            return "ApiResponse{success=" + success + ", code=" + code + ", data=" + data + "}";
        }
    }

    /** Form parameters in the order added; a null value is sent as "". */
    public static class ParamBuilder {
        private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        public ParamBuilder add(String key, String value) {
            if (key != null) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public ParamBuilder add(String key, int value) {
            return add(key, String.valueOf(value));
        }

        public ParamBuilder add(String key, long value) {
            return add(key, String.valueOf(value));
        }

        public String get(String key) {
            return params.get(key);
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        public Map<String, String> toMap() {
            return new LinkedHashMap<>(params);
        }

        /** The parameters as an urlencoded form body. */
        public FormBody build() {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.add(e.getKey(), e.getValue());
            }
            return b.build();
        }

        /** The parameters as "a=1&b=2" (urlencoded). */
        public String toQuery() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(ServerConfig.encode(e.getKey())).append('=').append(ServerConfig.encode(e.getValue()));
            }
            return sb.toString();
        }
    }

    /** Adds the signed-in user's id and token (_userid, _token) when someone is signed in. */
    public static void addCommonFields(ParamBuilder params) {
        String userId = ServerConfig.currentUserId();
        if (!userId.isEmpty()) {
            params.add("_userid", userId);
            params.add("_token", ServerConfig.currentToken());
        }
    }

    /** Same fields for an xUtils request. */
    public static void addCommonParams(RequestParams params) {
        String userId = ServerConfig.currentUserId();
        if (!userId.isEmpty()) {
            params.addBodyParameter("_userid", userId);
            params.addBodyParameter("_token", ServerConfig.currentToken());
        }
    }

    /** Logs a failed request. */
    public static void handleError(Throwable error) {
        if (error != null) {
            Log.w(TAG, "request failed: " + error);
        }
    }

    /**
     * The answer body as text to parse: "" for null, without a byte order mark or surrounding
     * white space.
     */
    public static String decodeResponse(String response) {
        if (response == null) {
            return "";
        }
        String s = response;
        if (!s.isEmpty() && s.charAt(0) == '\uFEFF') {
            s = s.substring(1);
        }
        return s.trim();
    }

    /** "<package>/<version name> (Android <release>; <model>)". */
    public static String getUserAgent() {
        String name = "app";
        String version = "";
        Application app = SdkConfig.getApplication();
        if (app != null) {
            name = app.getPackageName();
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(name, 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            }
        }
        return name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The call SDK's app id, from the manifest's meta-data WEIHUA_APPID ("" when absent). */
    public static String getWeihuaAppId() {
        return metaData("WEIHUA_APPID");
    }

    /** The call SDK's app key, from the manifest's meta-data WEIHUA_APPKEY ("" when absent). */
    public static String getWeihuaAppKey() {
        return metaData("WEIHUA_APPKEY");
    }

    private static String metaData(String key) {
        Application app = SdkConfig.getApplication();
        if (app == null) {
            return "";
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
