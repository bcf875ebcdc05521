/*
 * Stand-in for the Weilingkeji SIP SDK's SipManager. No SIP server can be reached here; the connection goes to the
 * app's server instead (its stand-in, at the address the app setting "server_host" or the property
 * "obdario.server" gives). loginSip signs in the account the app last logged in with (WeihuaInterface.loginSip), or
 * else the user the app keeps in the SDK's preferences ("userid"): online while the server answers, it fetches the
 * user's messages ("/im_receive.php") and hands each, on the main thread, to WeihuaInterface's receive callback as
 * (from, to, Base64 of the message JSON, 200, commType, ""). Calls are signalled through the same server: an
 * invitation ("/call_invite.php": target, media) reaches the callee's connection as a "call" signal, which goes to the
 * receive callback the same way; answer and hang-up ("/call_answer.php", "/call_end.php") reach the other side as
 * "answer" and "end" signals; answering also tells this side's own app that the call is connected. No audio or video flows (the call state handlers only record the state).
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
            String form = "_userid=" + URLEncoder.encode(userId, "UTF-8") + "&_token=" + URLEncoder.encode(token, "UTF-8");
            JsonObject answer = JsonParser.parseString(post("im_receive", form)).getAsJsonObject();
            messages = answer.has("messages") ? answer.getAsJsonArray("messages") : new JsonArray();
        } catch (IOException | RuntimeException unreachable) {
            online = false; // tried again on the next round
            return;
        }
        online = true;
        pjSipHelper.setRegistered(true);
        for (JsonElement e : messages) {
            final JsonObject m = e.getAsJsonObject();
            if (m.has("signal") && "call".equals(text(m, "signal"))) {
                currentCallId = text(m, "callid"); // the call that rings here
            } else if (m.has("signal") && text(m, "callid").equals(currentCallId) && !"answer".equals(text(m, "signal"))) {
                currentCallId = "";
            }
            handOn(m);
        }
    }

    /** Hands a message or call signal to the app's receive callback, on the main thread. */
    private static void handOn(JsonObject m) {
        final String body = Base64.encodeToString(m.toString(), 2);
        new Handler(Looper.getMainLooper()).post(() -> {
            RecevierMessageInterface cb = WeihuaInterface.getReceiveMessageCallback();
            if (cb != null) {
                cb.getMessgeContact(text(m, "fromUserid"), text(m, "toUserid"), body, 200,
                        m.has("commType") ? m.get("commType").getAsInt() : 0, "");
            }
        });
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

    /** Places a video call of the type ("video", "video_match"): the invitation goes to the callee. */
    public void makeCallVideo(String calledUserId, String callType, int mediaType) {
        invite(calledUserId, callType);
    }

    /**
     * Sends a call invitation to the user (media: "video" or "audio", or the call's type such as "audio_match");
     * false while not signed in.
     */
    public boolean invite(String calledUserId, String media) {
        if (accountOf().isEmpty() || calledUserId == null || calledUserId.isEmpty()) {
            return false;
        }
        final String callId = accountOf() + "_" + System.currentTimeMillis();
        currentCallId = callId;
        pjSipHelper.setInCall(true);
        signal("call_invite", "callid", callId, "target", calledUserId, "media", media);
        return true;
    }

    /** Tells the other side of the current call that it was answered (code 200) or turned down, or hung up. */
    public void answer(int code) {
        if (!currentCallId.isEmpty()) {
            signal("call_answer", "callid", currentCallId, "code", String.valueOf(code));
            if (code == 200) {
                // this side is connected too: the SDK tells its own app as it tells the caller's
                JsonObject connected = new JsonObject();
                connected.addProperty("signal", "answer");
                connected.addProperty("callid", currentCallId);
                connected.addProperty("code", "200");
                handOn(connected);
            }
        }
        if (code != 200) {
            currentCallId = "";
            pjSipHelper.setInCall(false);
        }
    }

    public void hangUp() {
        if (!currentCallId.isEmpty()) {
            signal("call_end", "callid", currentCallId);
        }
        currentCallId = "";
        pjSipHelper.setInCall(false);
    }

    private static String accountOf() {
        if (!accountId.isEmpty()) {
            return accountId;
        }
        Context context = ContextHolder.get();
        return context == null ? "" : SharePreferenceHelp.getInstance(context).getStringValue("userid");
    }

    /** Posts a call signal to the server, off the caller's thread. */
    private static void signal(String api, String... keyValues) {
        final String user = accountOf();
        final String token = accountToken;
        new Thread(() -> {
            StringBuilder form = new StringBuilder();
            try {
                form.append("_userid=").append(URLEncoder.encode(user, "UTF-8"))
                        .append("&_token=").append(URLEncoder.encode(token, "UTF-8"));
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
                }
                post(api, form.toString());
            } catch (IOException | RuntimeException unreachable) {
                // the signal is lost, as on a dropped connection
            }
        }, "sip-signal").start();
    }

    /** The answer of the server to a form post, "" when the server is unset. */
    private static String post(String api, String form) throws IOException {
        String base = server();
        if (base.isEmpty()) {
            return "";
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + api + ".php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(2000);
        c.setReadTimeout(2000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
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
            return b.toString("UTF-8");
        }
    }

    public void onCallNotifyState(int state, String info) {
        lastCallState = state;
    }

    public void onIncomingCallNotifyState(boolean accepted, String uid, String callId, String media, String extra, String userid) {
        // No SIP stack: an incoming-call notice cannot be answered here.
        lastCallState = 0;
    }

}
