/*
 * Stand-in for the Weihua voice-call SDK entry point (com.weihua.interfaces.WeihuaInterface). The SDK's
 * servers and SIP stack can't run here: calls are not placed (startMatch answers false), answer/end/ring
 * calls change nothing audible, and the send-status callback is kept. Messages for the signed-in user come
 * from the app's server (its stand-in, at the address the app setting "server_host" or the property
 * "obdario.server" gives): once loginSip has named the user, the SDK fetches them ("/im_receive.php") and hands
 * each, on the main thread, to the receive callback as (from, to, Base64 of the message JSON, 200, commType, "").
 */
package com.weihua.interfaces;

import android.app.ActivityManager;
import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weihua.service.CommonService;
import com.weihua.tools.Base64;
import com.weihua.tools.ContextHolder;
import com.weilingkeji.sip.SipManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class WeihuaInterface {
    private static String appId = "";
    private static String appKey = "";
    private static String loginName = "";
    private static String loginToken = "";
    private static String loginUserId = "";
    private static boolean micMute;
    private static RecevierMessageInterface messageCallback;
    private static RecevierMessageInterface receiveCallback;
    private static Thread receiver;

    public static void init(Context context, String id, String key) {
        ContextHolder.set(context);
        appId = id == null ? "" : id;
        appKey = key == null ? "" : key;
        CommonService.startServiceState = appId.isEmpty() ? "0" : "1";
    }

    /** True when the app's call service (IICallService) is not running and should be started. */
    public static boolean checkIICallService() {
        Context context = ContextHolder.get();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && info.service.getClassName().endsWith("IICallService")) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void loginSip(String userName, String token, String userId) {
        loginName = userName == null ? "" : userName;
        loginToken = token == null ? "" : token;
        loginUserId = userId == null ? "" : userId;
        SipManager.getInstance().loginSip();
        startReceiving();
    }

    public static void loginOut(boolean clearAccount) {
        SipManager.getInstance().logoutSip();
        stopReceiving();
        if (clearAccount) {
            loginName = "";
            loginToken = "";
            loginUserId = "";
        }
    }

    public static void netChange() {
        if (!loginUserId.isEmpty() && !SipManager.getInstance().checkIsOnLine()) {
            SipManager.getInstance().loginSip();
        }
    }

    public static void setMessageCallback(RecevierMessageInterface callback) {
        messageCallback = callback;
    }

    public static RecevierMessageInterface getMessageCallback() {
        return messageCallback;
    }

    /** The app's callback for the messages that arrive for the signed-in user. */
    public static void setReceiveMessageCallback(RecevierMessageInterface callback) {
        receiveCallback = callback;
    }

    private static synchronized void startReceiving() {
        stopReceiving();
        final String userId = loginUserId;
        final String token = loginToken;
        if (userId.isEmpty()) {
            return;
        }
        receiver = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                fetch(userId, token);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "weihua-receive");
        receiver.setDaemon(true);
        receiver.start();
    }

    private static synchronized void stopReceiving() {
        if (receiver != null) {
            receiver.interrupt();
            receiver = null;
        }
    }

    /** The server's address as the app is set to reach it ("" when unset). */
    private static String server() {
        String value = null;
        Context context = ContextHolder.get();
        if (context != null) {
            value = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("server_host", null);
        }
        if (value == null || value.trim().isEmpty()) {
            value = System.getProperty("obdario.server");
        }
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        value = value.trim();
        return value.contains("://") ? value : "http://" + value;
    }

    /** Takes the messages waiting for the user and hands each to the receive callback. */
    private static void fetch(String userId, String token) {
        String base = server();
        if (base.isEmpty()) {
            return;
        }
        JsonArray messages;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "/im_receive.php").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "_userid=" + URLEncoder.encode(userId, "UTF-8") + "&_token=" + URLEncoder.encode(token, "UTF-8");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    b.write(buf, 0, n);
                }
                JsonObject answer = JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
                messages = answer.has("messages") ? answer.getAsJsonArray("messages") : new JsonArray();
            }
        } catch (IOException | RuntimeException unreachable) {
            return; // the server is not reachable now: tried again on the next round
        }
        for (JsonElement e : messages) {
            final JsonObject m = e.getAsJsonObject();
            final String body = Base64.encodeToString(m.toString(), 2);
            new Handler(Looper.getMainLooper()).post(() -> {
                RecevierMessageInterface cb = receiveCallback;
                if (cb != null && userId.equals(loginUserId)) {
                    cb.getMessgeContact(text(m, "fromUserid"), text(m, "toUserid"), body, 200,
                            m.has("commType") ? m.get("commType").getAsInt() : 0, "");
                }
            });
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Starts a call to the user; calls are not available here, so it answers false. */
    public static boolean startMatch(String userId, String type) {
        return false;
    }

    public static void answerCall(int code, int mediaType) {
        SipManager.currentCallId = code == 200 ? SipManager.currentCallId : "";
    }

    public static void videoAnswerCall(int code, int mediaType) {
        answerCall(code, mediaType);
    }

    public static void endCall(int mediaType) {
        SipManager.currentCallId = "";
    }

    public static void setMicMute(boolean mute) {
        micMute = mute;
    }

    public static boolean isMicMute() {
        return micMute;
    }

    /** Ring tone of the given call type; there is no call audio here. */
    public static void playVoice(int type) {
    }

    public static void stopVoice(int type) {
    }
}
