/*
 * Stand-in for Geetest OneLogin's OneLoginHelper (one-tap login with the SIM's carrier). No carrier
 * gateway can be reached here, so every pre-fetch and token request answers failure (status 500,
 * errorCode -20200, no token) on the main thread, and the app falls back to typed login. A device
 * whose SIM number is given (system property onelogin.sim, as a tester sets the phone up) answers as
 * the carrier would: the masked number, then a token that names the number to the server's stand-in.
 */
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    /** Error code of a carrier gateway that can't be reached. */
    public static final String ERROR_NETWORK = "-20200";

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId = "";
    private boolean logEnabled;
    private JSONObject preResult;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper init(Context ctx, String id) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id == null ? "" : id;
        return this;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** Forgets the cached result of the last pre-fetch. */
    public void deletePreResultCache() {
        preResult = null;
    }

    public void preGetToken(String id, final AbstractOneLoginListener listener) {
        final JSONObject result = sim().isEmpty() ? failure() : carrier(false);
        preResult = result;
        main.post(() -> listener.onResult(result));
    }

    public void requestToken(final AbstractOneLoginListener listener) {
        final JSONObject result = sim().isEmpty() ? failure() : carrier(true);
        main.post(() -> listener.onResult(result));
    }

    private static String sim() {
        return System.getProperty("onelogin.sim", "");
    }

    /** The carrier's answer for the SIM: its masked number, or (withToken) the login token. */
    private JSONObject carrier(boolean withToken) {
        String n = sim();
        JSONObject o = new JSONObject();
        try {
            o.put("status", 200);
            o.put("operator", "CM");
            o.put("process_id", Long.toHexString(System.nanoTime()));
            o.put("app_id", appId);
            if (withToken) {
                o.put("token", java.util.Base64.getUrlEncoder().encodeToString(n.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                o.put("authcode", "");
            } else {
                o.put("number", n.length() == 11 ? n.substring(0, 3) + "****" + n.substring(7) : n);
            }
        } catch (JSONException ignored) {
        }
        return o;
    }

    private JSONObject failure() {
        JSONObject o = new JSONObject();
        try {
            o.put("status", 500);
            o.put("errorCode", ERROR_NETWORK);
            o.put("msg", "carrier one-tap login is not available");
            o.put("process_id", "");
            o.put("app_id", appId);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
