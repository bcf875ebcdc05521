/*
 * Three layers work together here. Builders turn a ChatMessage into a JSON string: messageJson
 * copies the message's own fields, and withFields adds key/value pairs on top. The send, signal,
 * report and log methods pass those strings to post, which sends them on a new background thread
 * to one of three server paths and returns nothing to the caller. After the server answers, post
 * may announce the message as delivered or pass the server's errno to the IM SDK's status
 * callback. The static factories make fresh ChatMessage objects, and the public static fields are
 * mutable state with no guard around them.
 */
package com.obdario.chat.helper;

import android.content.Intent;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.PropertysBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the JSON bodies of chat messages and signals (text, gift, read receipts, room join/quit/kick) and hands
 * them to the server (ServerConfig, "/im_send.php": kind, body, target) for delivery; reports and logs go to
 * "/im_report.php" (a message the server takes is then marked delivered). Also keeps the chat-room input settings the room screens share (modes and limits).
 */
public final class ChatLogReporter {
    /** Chat-room input mode: 0 free, 1 and 2 restricted. */
    public static int chatMode;
    /** 1: the room only shows messages. */
    public static int roomMode;
    /** 1: chat room, 0: family room. */
    public static int roomType;
    public static boolean inputLimitEnabled;
    public static boolean wordLimitEnabled;
    /** Whether "pin my message" is checked. */
    public static boolean topChecked;

    /**
     * One Gson instance is shared by every builder. It serialises userExt, PropertysBean, id lists
     * and property attachments, and parses danmaku ext text. Gson instances are thread-safe, so
     * sharing it across threads is fine.
     */
    private static final Gson GSON = new Gson();

    /**
     * No instances are made; every member is static.
     */
    private ChatLogReporter() {
    }

    // ---- delivery ----

    private static void post(String path, String kind, String body, String target) {
        // A null kind, body or target is sent as an empty string, so each request always carries
        // all three parameters. The parameters are built on the caller's thread, before the worker
        // starts.
        final ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("kind", kind == null ? "" : kind)
                .add("body", body == null ? "" : body)
                .add("target", target == null ? "" : target);
        // Each call starts its own "chat-send" thread. Two sends made one after the other can
        // therefore reach the server in either order, and the caller never sees the answer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse answer = ServerConfig.post(path, params);
                // The body's msgID is read only for "/im_report.php". For a send or a signal msgId
                // is "", so the delivered broadcast below cannot fire for them.
                String msgId = "/im_report.php".equals(path) ? msgId(body) : "";
                // The delivered broadcast needs all four conditions: an answer, an ok answer, a
                // non-empty msgID and a live application instance. Any one missing means no
                // broadcast.
                if (answer != null && answer.isOk() && !msgId.isEmpty() && ApplicationBase.instance != null) {
                    // the server took the message: the chat marks it delivered (state 2), as the IM SDK's status does
                    ApplicationBase.instance.sendBroadcast(new Intent("notify_msg_state_change")
                            .putExtra("msgID", msgId).putExtra("status", 200).putExtra("msgState", 2));
                }
                // A send of any kind, or a "Retract" kind on any path, with an ok answer goes on
                // to refused. For "Retract" the taken code is 200, otherwise 0. Example: a "Text"
                // send whose answer data carries errno 667 reaches the callback with code 667. A
                // Retract with errno 0 reaches it with 200.
                if (("/im_send.php".equals(path) || "Retract".equals(kind)) && answer != null && answer.isOk()) {
                    refused(answer.data, msgId(body), "Retract".equals(kind) ? 200 : 0);
                }
            }
        }, "chat-send").start();
    }

    /**
     * A room message the server refused (its errno, e.g. 667: the room has muted the sender), or a recall it took
     * (taken, 200): the IM SDK's send status ("ClientMsg") goes to the screen's send-status callback with that code
     * and the server's answer.
     */
    private static void refused(String answer, String msgId, int taken) {
        try {
            // A null or empty answer cannot be parsed, so the JSONException is caught and nothing
            // is reported. A JSON answer without "errno" counts as 0.
            int errno = new JSONObject(answer == null ? "" : answer).optInt("errno", 0);
            com.weihua.interfaces.RecevierMessageInterface status = com.weihua.interfaces.WeihuaInterface.getMessageCallback();
            // Nothing goes out in three cases: errno is 0 and the kind is not a recall, no status
            // callback is registered, or the body had no msgID.
            if ((errno != 0 || taken != 0) && status != null && !msgId.isEmpty()) {
                // The cmd JSON is Base64-encoded with flag 2, the same flag ChatMessageReceiver
                // decodes with. The callback gets the msgID in the "from" slot and "" as "to". Its
                // code is errno when errno is non-zero, otherwise taken; its type is 0; and the
                // raw answer goes as resBody.
                String cmd = new JSONObject().put("cmd", "ClientMsg").put("MsgID", msgId).toString();
                status.getMessgeContact(msgId, "", com.weihua.tools.Base64.encodeToString(cmd, 2), errno != 0 ? errno : taken, 0, answer);
            }
        } catch (JSONException notJson) {
            // no answer to read
        }
    }

    /**
     * Returns "" for a null body, text that is not JSON, or a body without "msgID". This is why
     * the callers only test for isEmpty.
     */
    private static String msgId(String body) {
        try {
            return new JSONObject(body == null ? "" : body).optString("msgID", "");
        } catch (JSONException notJson) {
            return "";
        }
    }

    /** Sends a message of a kind ("Text", "gift", "quit_room"...) to a user or room. */
    public static void sendMessage(String kind, String body, String target) {
        post("/im_send.php", kind, body, target);
    }

    /**
     * Behaves exactly like sendMessage; both names post to "/im_send.php".
     */
    public static void send(String kind, String body, String target) {
        post("/im_send.php", kind, body, target);
    }

    /** Sends a signal (read receipts...) that is not shown as a message. */
    public static void sendSignal(String kind, String body, String target) {
        post("/im_signal.php", kind, body, target);
    }

    /**
     * Behaves exactly like sendSignal; both post to "/im_signal.php".
     */
    public static void sendCommand(String kind, String body, String target) {
        post("/im_signal.php", kind, body, target);
    }

    /**
     * The receipt body holds only {"userid": fromUserId}. A null id is written as "".
     */
    public static void sendReceipt(String kind, String fromUserId, String target) {
        JSONObject json = new JSONObject();
        put(json, "userid", fromUserId);
        post("/im_signal.php", kind, json.toString(), target);
    }

    public static void report(String kind, String data, String target) {
        post("/im_report.php", kind, data, target);
    }

    /**
     * dedupeKey travels in the request's target parameter. Nothing on this side removes repeated
     * reports.
     */
    public static void reportEvent(String kind, String data, String dedupeKey) {
        post("/im_report.php", kind, data, dedupeKey);
    }

    public static void saveLog(String kind, String data) {
        // A log not tied to a conversation goes with an empty target.
        post("/im_report.php", kind, data, "");
    }

    /** A log about the conversation with target (the other user). */
    public static void saveLog(String kind, String data, String target) {
        post("/im_report.php", kind, data, target);
    }

    // ---- builders ----

    private static void put(JSONObject json, String key, Object value) {
        try {
            // A null value is stored as "" because org.json's put with null removes the key.
            // Storing "" keeps every key present for the server.
            json.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
            // keys are never null
        }
    }

    /**
     * A null message yields "{}", so every builder still returns valid JSON even without a
     * message.
     */
    private static JSONObject messageJson(ChatMessage m) {
        JSONObject json = new JSONObject();
        if (m == null) {
            return json;
        }
        put(json, "msgID", m.getMsgID());
        put(json, "fromUserid", m.getFromUserid());
        put(json, "toUserid", m.getToUserid());
        put(json, "roomID", m.getRoomID());
        put(json, "showName", m.getShowName());
        put(json, "body", m.getBody());
        put(json, "commType", m.getCommType());
        put(json, "createTime", m.getCreateTime());
        put(json, "fileLength", m.getFileLength());
        // Without a userExt the "userExt" key is left out. With one, Gson writes it and it is
        // parsed back, so it is embedded as a nested object rather than a string.
        if (m.getUserExt() != null) {
            try {
                json.put("userExt", new JSONObject(GSON.toJson(m.getUserExt())));
            } catch (JSONException ignored) {
                // an ext Gson writes is valid JSON
            }
        }
        return json;
    }

    public static String toJson(ChatMessage m) {
        return messageJson(m).toString();
    }

    public static String toExtendInfo(ChatMessage m) {
        return messageJson(m).toString();
    }

    /**
     * keyValues are read as key/value pairs, and a trailing key with no value is ignored. Pairs
     * whose value is null are skipped entirely, so an absent argument adds no key. This differs
     * from put, which would write "". A PropertysBean is embedded as Gson's JSON text, as a
     * string. Booleans and numbers keep their JSON types. Example: withFields(m, "kind", "Text",
     * "tag", null) adds only "kind":"Text".
     */
    private static String withFields(ChatMessage m, Object... keyValues) {
        JSONObject json = messageJson(m);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                put(json, String.valueOf(keyValues[i]), keyValues[i + 1] instanceof PropertysBean
                        ? GSON.toJson(keyValues[i + 1]) : keyValues[i + 1]);
            }
        }
        return json.toString();
    }

    public static String buildMessageJson(ChatMessage m, String kind, String tag, Object extra) {
        return withFields(m, "kind", kind, "tag", tag, "extra", extra);
    }

    public static String buildMessage(ChatMessage m, String tag, String senderName, Object a, Object b, Object c, Object d) {
        return withFields(m, "tag", tag, "senderName", senderName, "a", a, "b", b, "c", c, "d", d);
    }

    public static String buildAtMessageJson(ChatMessage m, String kind, String atUserIds, String atNames, Object extra, boolean atAll) {
        // atAll is autoboxed and never null, so "atAll" is always written, including when it is
        // false.
        return withFields(m, "kind", kind, "atUserIds", atUserIds, "atNames", atNames, "extra", extra, "atAll", atAll);
    }

    /** A room message's ext; a danmaku (barrage "1", with the sender's avatar) carries both in its userExt too, as the rooms read it. */
    public static String buildMessageExt(ChatMessage m, String kind, String tag, String role, Object a, Object b, Object c, PropertysBean propertys) {
        // b is the barrage flag and c is the sender's avatar. When b is null the ext is returned
        // as built.
        String ext = withFields(m, "kind", kind, "tag", tag, "role", role, "a", a, "b", b, "c", c, "propertys", propertys);
        if (b == null) {
            return ext;
        }
        try {
            JSONObject json = new JSONObject(ext);
            // An existing userExt is updated in place; a message without one gets a new object. A
            // null c leaves "avatar" out, because JSONObject.put with null removes the key.
            JSONObject userExt = json.optJSONObject("userExt") != null ? json.optJSONObject("userExt") : new JSONObject();
            userExt.put("barrage", b);
            userExt.put("avatar", c);
            json.put("userExt", userExt);
            return json.toString();
        } catch (JSONException e) {
            // The ext was produced by withFields, so it should always parse. Even so, on failure
            // the ext is returned without the barrage fields.
            return ext;
        }
    }

    public static String buildLogContent(ChatMessage m, String kind, String tag, Object a, Object b, Object c, PropertysBean propertys) {
        return withFields(m, "kind", kind, "tag", tag, "a", a, "b", b, "c", c, "propertys", propertys);
    }

    public static String buildJoinRoomExt(ChatMessage m, String role, String groupKey, String name, String level, Object a, Object b, PropertysBean propertys) {
        return withFields(m, "role", role, "group_key", groupKey, "name", name, "level", level, "a", a, "b", b, "propertys", propertys);
    }

    public static String buildJoinRoomJson(ChatMessage m, String role, String groupKey, String name, String level, String familyId, Object extra) {
        return withFields(m, "role", role, "group_key", groupKey, "name", name, "level", level, "familyid", familyId, "extra", extra);
    }

    public static String buildKickOutExt(ChatMessage m) {
        // This returns the same string as buildKickOutJson; the Ext/Json pairs of kick-out and
        // quit-room builders differ only in name.
        return withFields(m, "action", "kick_out");
    }

    public static String buildKickOutJson(ChatMessage m) {
        return withFields(m, "action", "kick_out");
    }

    public static String buildQuitRoomExt(ChatMessage m) {
        return withFields(m, "action", "quit_room");
    }

    public static String buildQuitRoomJson(ChatMessage m) {
        return withFields(m, "action", "quit_room");
    }

    public static String buildLogBody(ChatMessage m, String kind, String tag) {
        return withFields(m, "kind", kind, "tag", tag);
    }

    public static String buildReportData(ChatMessage m, String kind, String displayMode) {
        return withFields(m, "kind", kind, "mode", displayMode);
    }

    public static String buildExtendedReportData(ChatMessage m, String kind, String displayMode) {
        return withFields(m, "kind", kind, "mode", displayMode, "extended", true);
    }

    /**
     * This gives the same result as buildReadBody, adding the reader's id to the message fields.
     */
    public static String buildMessageBody(ChatMessage m, String userId) {
        return withFields(m, "reader", userId);
    }

    public static String buildReadBody(ChatMessage m, String userId) {
        return withFields(m, "reader", userId);
    }

    public static String buildReadLog(ChatMessage m, String userId) {
        // read_time is the device clock in milliseconds, stored as a JSON number.
        return withFields(m, "reader", userId, "read_time", System.currentTimeMillis());
    }

    public static String buildReadListBody(String msgId, String userId, List<String> msgIds) {
        JSONObject json = new JSONObject();
        put(json, "msgID", msgId);
        put(json, "reader", userId);
        // msgIds is stored as a string holding the array's JSON text, not as a nested array.
        // Example: ["a","b"] becomes "msgIds":"[\"a\",\"b\"]". A null list becomes the string
        // "[]".
        put(json, "msgIds", msgIds == null ? "[]" : GSON.toJson(msgIds));
        return json.toString();
    }

    /**
     * Wraps a type and its data in {"type", "data"}. Each null is written as "".
     */
    public static String buildParams(String type, String data) {
        JSONObject json = new JSONObject();
        put(json, "type", type);
        put(json, "data", data);
        return json.toString();
    }

    /** The ext of a room message: label, role, names, avatar, honor levels, barrage and top flags, attachments. */
    public static JSONObject buildUserExt(String label, String role, String nickname, String gender, String avatar,
                                          String age, String tuhaoLevel, String charmLevel, String xingguangLevel,
                                          String barrage, String top, Object propertys) {
        // Every string key is always present, with "" standing in for null.
        JSONObject json = new JSONObject();
        put(json, "label", label);
        put(json, "role", role);
        put(json, "nickname", nickname);
        put(json, "gender", gender);
        put(json, "avatar", avatar);
        put(json, "age", age);
        put(json, "tuhao_level", tuhaoLevel);
        put(json, "charm_level", charmLevel);
        put(json, "xingguang_level", xingguangLevel);
        put(json, "barrage", barrage);
        put(json, "top", top);
        if (propertys != null) {
            try {
                // The attachments must serialise to a JSON array. If Gson writes something else,
                // such as a single object, parsing fails and the raw text is kept under
                // "propertys_data" instead.
                json.put("propertys", new org.json.JSONArray(GSON.toJson(propertys)));
            } catch (JSONException e) {
                put(json, "propertys_data", GSON.toJson(propertys));
            }
        }
        return json;
    }

    public static JSONObject buildUserExt(int commType, String label, String role, String nickname, String gender,
                                          String avatar, String age, String tuhaoLevel, String charmLevel,
                                          String xingguangLevel, String barrage, String top, Object propertys) {
        JSONObject json = buildUserExt(label, role, nickname, gender, avatar, age, tuhaoLevel, charmLevel,
                xingguangLevel, barrage, top, propertys);
        // commType is stored as a string under "type" and added after the rest of the ext.
        put(json, "type", String.valueOf(commType));
        return json;
    }

    public static JSONObject createUserExtJson(String label, String role, String nickname, String gender, String avatar,
                                               String age, String tuhaoLevel, String charmLevel, String xingguangLevel,
                                               String barrage, String top, PropertysBean propertys) throws JSONException {
        // JSONException is declared on this method, but buildUserExt catches its own JSON errors,
        // so the throws clause only matters to callers.
        return buildUserExt(label, role, nickname, gender, avatar, age, tuhaoLevel, charmLevel, xingguangLevel,
                barrage, top, propertys);
    }

    // ---- messages ----

    /**
     * A message made now: from, to, shown name, id, body, commType, local file (or server id), the clip's length in ms
     * (a voice's; 0 for none), state and "send"/"receiver".
     */
    public static ChatMessage createSendMessage(String from, String to, String showName, String msgId, String body,
                                                int commType, String localFile, long fileLength, int state, String sendType) {
        ChatMessage m = new ChatMessage();
        m.setFromUserid(from);
        m.setToUserid(to);
        m.setShowName(showName);
        m.setMsgID(msgId);
        m.setBody(body);
        m.setCommType(commType);
        m.setLocalFileName(localFile);
        m.setFileLength(fileLength);
        // The creation time is taken from the device clock at the moment the message is built.
        m.setCreateTime(System.currentTimeMillis());
        m.setState(state);
        m.setMsgSendType(sendType);
        // A one-to-one message starts with an empty room id. Only the room overload sets one.
        m.setRoomID("");
        // userid is the conversation partner. For a "send" it is the receiver; for "receiver" or
        // any other value, null included, it is the sender. Example: from "A", to "B", "send"
        // gives userid "B".
        m.setUserid("send".equals(sendType) ? to : from);
        return m;
    }

    public static ChatMessage createMessage(String from, String to, String showName, String msgId, String body,
                                            int commType, String localFile, long fileLength, int state, String sendType) {
        return createSendMessage(from, to, showName, msgId, body, commType, localFile, fileLength, state, sendType);
    }

    public static ChatMessage create(String from, String to, String showName, String msgId, String body,
                                     int commType, String localFile, int fileLength, int state, String sendType) {
        // The int fileLength is widened to long; otherwise this is the same as createSendMessage.
        return createSendMessage(from, to, showName, msgId, body, commType, localFile, fileLength, state, sendType);
    }

    public static ChatMessage buildChatMessage(String from, String to, String showName, String msgId, String body,
                                               int commType, String localFile, long fileLength, int state, String sendType) {
        return createSendMessage(from, to, showName, msgId, body, commType, localFile, fileLength, state, sendType);
    }

    /** A room message: room id first, then as createSendMessage (same as the room buildChatMessage). */
    public static ChatMessage createMessage(String roomId, String from, String to, String showName, String msgId,
                                            String body, int commType, String localFile, long fileLength, int state,
                                            String sendType) {
        // Overload resolution by the eleven-argument signature picks the room buildChatMessage
        // below, not the ten-argument one above.
        return buildChatMessage(roomId, from, to, showName, msgId, body, commType, localFile, fileLength, state, sendType);
    }

    /** A room message: room id first, then as createSendMessage. */
    public static ChatMessage buildChatMessage(String roomId, String from, String to, String showName, String msgId,
                                               String body, int commType, String localFile, long fileLength, int state,
                                               String sendType) {
        ChatMessage m = createSendMessage(from, to, showName, msgId, body, commType, localFile, fileLength, state, sendType);
        // A null room id is stored as "", so readers can test it with isEmpty.
        m.setRoomID(roomId == null ? "" : roomId);
        return m;
    }

    /** A barrage (danmaku) message of a room from its ext JSON. */
    public static ChatMessage buildDanmakuMessage(String ext, String fromUserId) {
        ChatMessage m;
        try {
            // Malformed ext throws and is treated as null. Gson also returns null for empty or
            // "null" text.
            m = GSON.fromJson(ext, ChatMessage.class);
        } catch (RuntimeException e) {
            m = null;
        }
        if (m == null) {
            // Without a parseable ext the message is blank apart from the time it was made.
            m = new ChatMessage();
            m.setCreateTime(System.currentTimeMillis());
        }
        // The sender id and the "receiver" direction are always set from the arguments and
        // override whatever the ext held.
        m.setFromUserid(fromUserId);
        m.setMsgSendType("receiver");
        return m;
    }

    /** The other side of a message for the user userId. */
    public static String getFriendId(ChatMessage m, String userId) {
        if (m == null) {
            return "";
        }
        // When userId is the sender, the receiver is returned. Otherwise, including a null userId,
        // the sender is returned. Example: for m from "A" to "B", userId "A" gives "B" and userId
        // "B" gives "A".
        return userId != null && userId.equals(m.getFromUserid()) ? m.getToUserid() : m.getFromUserid();
    }
}
