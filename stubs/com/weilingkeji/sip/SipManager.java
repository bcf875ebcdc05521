/*
 * Stand-in for the Weilingkeji SIP SDK's SipManager. No SIP server can be reached here; the connection goes to the
 * app's server instead (its stand-in, at the address the app setting "server_host" or the property
 * "obdario.server" gives). loginSip signs in the account the app last logged in with (WeihuaInterface.loginSip), or
 * else the user the app keeps in the SDK's preferences ("userid"): online while the server answers, it fetches the
 * user's messages ("/im_receive.php") and hands each, on the main thread, to WeihuaInterface's receive callback as
 * (from, to, Base64 of the message JSON, 200, commType, ""). Calls are not placed (the call state handlers only
 * record the state).
 */
package com.weilingkeji.sip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.Base64;
import com.weihua.tools.ContextHolder;
import com.weihua.tools.SharePreferenceHelp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SipManager {
    /** True while a SIP login is in progress. */
    public static volatile boolean isLoginSipNow = false;
    /** Id of the current call, "" when there is none. */
    public static volatile String currentCallId = "";

    private static final SipManager INSTANCE = new SipManager();

    private PjSipHelper pjSipHelper = com.weihua.contants.Constants.getM_pjSipHelper();
    private volatile boolean online;
    private int lastCallState;
    private static volatile String accountId = "";
    private static volatile String accountToken = "";
    private Thread connection;

    /** The account WeihuaInterface.loginSip names. */
    public static void account(String userId, String token) {
        accountId = userId == null ? "" : userId;
        accountToken = token == null ? "" : token;
    }

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public void initSip(PjSipHelper helper) {
        if (helper != null) {
            pjSipHelper = helper;
        }
    }

    public void unInit() {
        logoutSip();
    }

    public PjSipHelper getPjSipHelper() {
        return pjSipHelper;
    }

    /** Signs the account in: connected (online) while the server answers. */
    public synchronized void loginSip() {
        isLoginSipNow = true;
        try {
            stopConnection();
            online = false;
            pjSipHelper.setRegistered(false);
            String userId = accountId;
            String token = accountToken;
            if (userId.isEmpty()) {
                Context context = ContextHolder.get();
                userId = context == null ? "" : SharePreferenceHelp.getInstance(context).getStringValue("userid");
            }
            if (userId.isEmpty()) {
                return;
            }
            final String user = userId;
            final String key = token;
            connection = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    fetch(user, key);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "sip-connection");
            connection.setDaemon(true);
            connection.start();
        } finally {
            isLoginSipNow = false;
        }
    }

    private synchronized void stopConnection() {
        if (connection != null) {
            connection.interrupt();
            connection = null;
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
    private void fetch(String userId, String token) {
        String base = server();
        if (base.isEmpty()) {
            return;
        }
        JsonArray messages;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/im_receive.php").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "_userid=" + URLEncoder.encode(userId, "UTF-8") + "&_token=" + URLEncoder.encode(token, "UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    b.write(buf, 0, n);
                }
                JsonObject answer = JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
                messages = answer.has("messages") ? answer.getAsJsonArray("messages") : new JsonArray();
            }
        } catch (IOException | RuntimeException unreachable) {
            online = false; // tried again on the next round
            return;
        }
        online = true;
        pjSipHelper.setRegistered(true);
        for (JsonElement e : messages) {
            final JsonObject m = e.getAsJsonObject();
            final String body = Base64.encodeToString(m.toString(), 2);
            new Handler(Looper.getMainLooper()).post(() -> {
                RecevierMessageInterface cb = WeihuaInterface.getReceiveMessageCallback();
                if (cb != null) {
                    cb.getMessgeContact(text(m, "fromUserid"), text(m, "toUserid"), body, 200,
                            m.has("commType") ? m.get("commType").getAsInt() : 0, "");
                }
            });
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public void logoutSip() {
        stopConnection();
        online = false;
        pjSipHelper.setRegistered(false);
        pjSipHelper.setInCall(false);
        currentCallId = "";
    }

    public boolean checkIsOnLine() {
        return online;
    }

    /** Places a video call; not available here, so no call starts and currentCallId stays "". */
    public void makeCallVideo(String calledUserId, String callType, int mediaType) {
        currentCallId = "";
        pjSipHelper.setInCall(false);
    }

    public void onCallNotifyState(int state, String info) {
        lastCallState = state;
    }

    public void onIncomingCallNotifyState(boolean accepted, String uid, String callId, String media, String extra, String userid) {
        // No SIP stack: an incoming-call notice cannot be answered here.
        lastCallState = 0;
    }

}
