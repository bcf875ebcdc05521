/*
 * Stand-in for Alibaba Cloud face verification's ZIMFacade. The on-device face scan (camera, liveness
 * check) can't run here: verify answers at once with code 1001 ("not available"), as the SDK does when the
 * device can't do the scan, so the verification stays unpassed. getMetaInfos gives the device description
 * the server's init call expects.
 */
package com.alipay.face.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_SYSTEM_ERROR = 1001;
    private static final String ZIM_VERSION = "1.0.0";

    private final Context context;
    private int uiConfigType;
    private String uiConfigFile;

    ZIMFacade(Context context) {
        this.context = context;
    }

    /** Prepares the SDK (done once per process). */
    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (Exception ignored) {
            }
            meta.put("apdidToken", "");
            meta.put("appName", context.getPackageName());
            meta.put("appVersion", version);
            meta.put("bioMetaInfo", "");
            meta.put("deviceModel", Build.MODEL);
            meta.put("deviceType", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("zimVer", ZIM_VERSION);
        } catch (JSONException ignored) {
        }
        return meta.toString();
    }

    /** Look of the scan page: a config type and a JSON file in the app's assets. */
    public void setCustomUIConfig(int type, String jsonFile) {
        uiConfigType = type;
        uiConfigFile = jsonFile;
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, final ZIMCallback callback) {
        final ZIMResponse response = new ZIMResponse();
        response.code = CODE_SYSTEM_ERROR;
        response.reason = "Z1001";
        response.msg = "face verification is not available on this device";
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
