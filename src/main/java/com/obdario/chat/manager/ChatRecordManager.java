package com.obdario.chat.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat records the server keeps (the history of a one-to-one chat beyond what the device
 * stores): pages of older messages, deleting one message or a whole chat there, and the pin state of
 * a chat. Network calls block; callers run them off the main thread. While inactive (setActive) no history
 * is asked for; while disabled (setEnabled) only the older pages the device would fill itself are not
 * (queryHistoryMessages without isService), and a chat opened at a message still gets it.
 */
public class ChatRecordManager {
    private static final ChatRecordManager INSTANCE = new ChatRecordManager();
    private static final Gson GSON = new Gson();
    private static final int PAGE_SIZE = 20;

    /** Partners whose history the server was found to have (true) or not (false). */
    private final Map<String, Boolean> hasRecord = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /** Messages removed here that a later page must not bring back. */
    private final Set<String> removed = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean enabled = true;
    private volatile boolean active = true;

    public static ChatRecordManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private static String myId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    /** Whether the server has older messages of the chat (asked once, then remembered). */
    public boolean hasRecord(String chatUserId) {
        if (TextUtils.isEmpty(chatUserId)) return false;
        Boolean known = hasRecord.get(chatUserId);
        if (known != null) return known;
        JsonObject json = post("/chat_record.php", new ApiModels.ParamBuilder().add("action", "count")
                .add("userid", myId()).add("targetid", chatUserId));
        boolean has;
        try {
            has = json != null && json.has("count") && json.get("count").getAsInt() > 0;
        } catch (RuntimeException e) {
            has = false;
        }
        if (json != null) hasRecord.put(chatUserId, has);
        return has;
    }

    /**
     * The page of messages before the anchor (the oldest shown: its msgid, server id and time);
     * isService asks the server even when the device has older messages.
     */
    public List<ChatMessage> queryHistoryMessages(String chatUserId, String minMsgId, String minServerId, long minCreateTime,
                                                  boolean isService, ChatMessage anchor) {
        if (!enabled && !isService) return new ArrayList<>();
        ApiModels.ParamBuilder params = new ApiModels.ParamBuilder().add("action", "list")
                .add("userid", myId()).add("targetid", nz(chatUserId))
                .add("min_msgid", nz(minMsgId)).add("min_serverid", nz(minServerId))
                .add("min_time", minCreateTime).add("size", PAGE_SIZE);
        if (anchor != null) params.add("anchor_msgid", nz(anchor.getMsgID()));
        return readMessages(post("/chat_record.php", params));
    }

    /** The messages after the given server id (a chat opened at a searched message). */
    public List<ChatMessage> queryMessagesByServerId(String chatUserId, String serverId) {
        return readMessages(post("/chat_record.php", new ApiModels.ParamBuilder().add("action", "around")
                .add("userid", myId()).add("targetid", nz(chatUserId)).add("serverid", nz(serverId)).add("size", PAGE_SIZE)));
    }

    /** Deletes one message ("one", its msgid) or the chat ("all") on the server. */
    public void deleteRecord(final String fromUserId, final String toUserId, final String scope, final String msgId) {
        if (!TextUtils.isEmpty(msgId)) removed.add(msgId);
        background(new Runnable() {
            @Override
            public void run() {
                post("/chat_record_delete.php", new ApiModels.ParamBuilder().add("from", nz(fromUserId)).add("to", nz(toUserId))
                        .add("scope", nz(scope)).add("msgid", nz(msgId)));
            }
        });
    }

    public void deleteChatRecord(String userId, String targetId, String scope, String msgId) {
        if ("all".equals(scope)) hasRecord.put(nz(targetId), false);
        deleteRecord(userId, targetId, scope, msgId);
    }

    /** Forgets a message of the history (it was deleted on the device). */
    public void remove(String msgId) {
        if (!TextUtils.isEmpty(msgId)) removed.add(msgId);
    }

    /** Tells the server a chat was pinned ("1") or unpinned ("2"); roomId for a chat room. */
    public void syncTopState(final String roomId, final String talkId, final String state) {
        background(new Runnable() {
            @Override
            public void run() {
                post("/chat_top.php", new ApiModels.ParamBuilder().add("userid", myId()).add("roomid", nz(roomId))
                        .add("targetid", nz(talkId)).add("state", nz(state)));
            }
        });
    }

    // ---- plumbing ----

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static void background(Runnable r) {
        new Thread(r, "chat-record").start();
    }

    private JsonObject post(String path, ApiModels.ParamBuilder params) {
        if (!active && path.equals("/chat_record.php")) return null;
        try {
            ApiModels.ApiResponse response = ServerConfig.post(path, params);
            if (response == null || !response.success || TextUtils.isEmpty(response.data)) return null;
            JsonElement e = JsonParser.parseString(response.data);
            if (!e.isJsonObject()) return null;
            JsonObject o = e.getAsJsonObject();
            if (o.has("errno") && o.get("errno").getAsInt() != 0) return null;
            return o;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<ChatMessage> readMessages(JsonObject json) {
        List<ChatMessage> list = new ArrayList<>();
        if (json == null) return list;
        JsonElement data = json.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("list")) data = data.getAsJsonObject().get("list");
        if (data == null || !data.isJsonArray()) return list;
        for (JsonElement e : (JsonArray) data) {
            try {
                ChatMessage m = GSON.fromJson(e, ChatMessage.class);
                if (m != null && (m.getMsgID() == null || !removed.contains(m.getMsgID()))) list.add(m);
            } catch (RuntimeException ignored) {
                // an unreadable entry is left out
            }
        }
        return list;
    }
}
