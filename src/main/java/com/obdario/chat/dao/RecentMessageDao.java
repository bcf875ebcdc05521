package com.obdario.chat.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.AppConfig;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's conversation list ("recent messages"): one entry per chat partner (keyed by
 * userid) or chat room (keyed by roomID), holding the last message, the unread count (newNum), the pin
 * flags and the distance. Also keeps the notice messages pinned on top of a chat. One instance per user
 * id; entries are kept in memory and written to the app's preferences as JSON on every change.
 */
public class RecentMessageDao {
    private static final String CACHE_KEY = "recent_messages_";
    private static final String TOP_CACHE_KEY = "recent_top_messages_";
    private static final Map<String, RecentMessageDao> INSTANCES = new HashMap<>();

    /** Leaves out views, bitmaps and drawables a message may carry for display. */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return shouldSkipClass(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return View.class.isAssignableFrom(clazz) || Bitmap.class.isAssignableFrom(clazz)
                            || Drawable.class.isAssignableFrom(clazz) || Context.class.isAssignableFrom(clazz);
                }
            })
            .create();

    private final String userId;
    private final LinkedHashMap<String, RecentMessage> messages = new LinkedHashMap<>();
    private final LinkedHashMap<String, NewchatTopMessage> topMessages = new LinkedHashMap<>();

    private RecentMessageDao(String userId) {
        this.userId = userId == null ? "" : userId;
        load();
    }

    public static synchronized RecentMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        RecentMessageDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new RecentMessageDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    /** The list of the user who is logged in now. */
    public static RecentMessageDao getInstance(Context context) {
        return getInstance(UserManager.getInstance().getUserId());
    }

    public String getUserId() {
        return userId;
    }

    // ---- conversations ----

    private static String keyOf(RecentMessage m) {
        return !TextUtils.isEmpty(m.getRoomID()) ? m.getRoomID() : m.getUserid();
    }

    /** Stores the entry, replacing the one of the same partner or room. */
    public synchronized boolean saveRecentMessage(RecentMessage message) {
        if (message == null) return false;
        String key = keyOf(message);
        if (TextUtils.isEmpty(key)) return false;
        RecentMessage old = messages.get(key);
        if (old != null) {
            // The pin flags belong to the conversation, not to the message.
            if (message.getFlag() == 0) message.setFlag(old.getFlag());
            if (message.getFlag_top() == 0) message.setFlag_top(old.getFlag_top());
        }
        messages.put(key, message);
        persist();
        return true;
    }

    public boolean save(RecentMessage message) {
        return saveRecentMessage(message);
    }

    /** Every conversation, sorted as the list shows them; chat rooms only when withRooms. */
    public synchronized List<RecentMessage> getRecentMessages(boolean withRooms) {
        List<RecentMessage> list = new ArrayList<>();
        for (RecentMessage m : messages.values()) {
            if (withRooms || TextUtils.isEmpty(m.getRoomID())) list.add(m);
        }
        try {
            Collections.sort(list);
        } catch (RuntimeException ignored) {
            // the comparison reads app settings; an unsortable list keeps its stored order
        }
        return list;
    }

    public synchronized RecentMessage getRecentMessage(String id) {
        return id == null ? null : messages.get(id);
    }

    public RecentMessage getByUserId(String userId) {
        return getRecentMessage(userId);
    }

    public RecentMessage queryByUserId(String userId) {
        return getRecentMessage(userId);
    }

    public RecentMessage getRecentMessageByUser(String userId) {
        return getRecentMessage(userId);
    }

    public synchronized boolean deleteRecentMessage(String id) {
        if (id == null || messages.remove(id) == null) return false;
        persist();
        return true;
    }

    public boolean delete(String userId) {
        return deleteRecentMessage(userId);
    }

    public synchronized boolean deleteByRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) return false;
        boolean removed = false;
        for (java.util.Iterator<RecentMessage> it = messages.values().iterator(); it.hasNext(); ) {
            RecentMessage m = it.next();
            if (roomId.equals(m.getRoomID()) || roomId.equals(m.getUserid())) {
                it.remove();
                removed = true;
            }
        }
        if (removed) persist();
        return removed;
    }

    /** The entry of the chat room (its latest message), or null. */
    public synchronized RecentMessage getLatestRoomMessage(String roomId) {
        if (TextUtils.isEmpty(roomId)) return null;
        for (RecentMessage m : messages.values()) {
            if (roomId.equals(m.getRoomID())) return m;
        }
        return null;
    }

    /** Removes every chat-room entry. */
    public synchronized void deleteChatRoomMessages() {
        boolean removed = false;
        for (java.util.Iterator<RecentMessage> it = messages.values().iterator(); it.hasNext(); ) {
            if (!TextUtils.isEmpty(it.next().getRoomID())) {
                it.remove();
                removed = true;
            }
        }
        if (removed) persist();
    }

    /** Pins (1) or unpins (0) the conversation. */
    public synchronized boolean updateTopState(String id, int top) {
        RecentMessage m = getRecentMessage(id);
        if (m == null) return false;
        m.setFlag(top);
        persist();
        return true;
    }

    /** Sets the conversation's new-message mark (its unread count); 0 clears it. */
    public boolean updateRoomFlag(String id, int flag) {
        return updateUnreadCount(id, flag);
    }

    public synchronized boolean updateUnreadCount(String id, int count) {
        RecentMessage m = getRecentMessage(id);
        if (m == null) return false;
        m.setNewNum(count);
        persist();
        return true;
    }

    /** Unread messages of every conversation except the one with the given id. */
    public synchronized int getTotalUnreadExcept(String id) {
        int total = 0;
        for (Map.Entry<String, RecentMessage> e : messages.entrySet()) {
            if (id != null && id.equals(e.getKey())) continue;
            total += Math.max(0, e.getValue().getNewNum());
        }
        return total;
    }

    /** Sets the text the list shows for the conversation (e.g. a draft, or "" to clear it). */
    public synchronized boolean updateMessageText(String id, String text) {
        RecentMessage m = getRecentMessage(id);
        if (m == null) return false;
        m.setMessage(text == null ? "" : text);
        persist();
        return true;
    }

    /** The notice messages pinned on top of the chat with the user (at most one). */
    public synchronized java.util.List<NewchatTopMessage> queryTopMessages(String fromUserId) {
        java.util.List<NewchatTopMessage> list = new ArrayList<>();
        NewchatTopMessage m = getTopMessage(fromUserId);
        if (m != null) list.add(m);
        return list;
    }

    /** Stores the partner's distance in km (the text without "<", ">" and "km"). */
    public synchronized boolean updateDistance(String id, String distanceKm) {
        RecentMessage m = getRecentMessage(id);
        if (m == null || TextUtils.isEmpty(distanceKm)) return false;
        try {
            m.setDistance(Double.parseDouble(distanceKm.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
        persist();
        return true;
    }

    public boolean updateUserField(String id, String distanceKm) {
        return updateDistance(id, distanceKm);
    }

    // ---- notice messages pinned on top of a chat ----

    public synchronized void saveTopMessage(NewchatTopMessage message) {
        if (message == null || message.getFromUserid() == null) return;
        topMessages.put(message.getFromUserid(), message);
        persist();
    }

    public synchronized NewchatTopMessage getTopMessage(String fromUserId) {
        return fromUserId == null ? null : topMessages.get(fromUserId);
    }

    public synchronized void removeTopMessage(NewchatTopMessage message) {
        if (message == null || message.getFromUserid() == null) return;
        if (topMessages.remove(message.getFromUserid()) != null) persist();
    }

    // ---- storage ----

    private void load() {
        try {
            String json = AppConfig.getCache(CACHE_KEY + userId);
            if (!TextUtils.isEmpty(json)) {
                List<RecentMessage> list = GSON.fromJson(json, new TypeToken<List<RecentMessage>>() {}.getType());
                if (list != null) for (RecentMessage m : list) if (m != null && keyOf(m) != null) messages.put(keyOf(m), m);
            }
            String top = AppConfig.getCache(TOP_CACHE_KEY + userId);
            if (!TextUtils.isEmpty(top)) {
                List<NewchatTopMessage> list = GSON.fromJson(top, new TypeToken<List<NewchatTopMessage>>() {}.getType());
                if (list != null) for (NewchatTopMessage m : list) if (m != null && m.getFromUserid() != null) topMessages.put(m.getFromUserid(), m);
            }
        } catch (RuntimeException e) {
            // no stored list or an unreadable one: start empty
        }
    }

    private void persist() {
        try {
            AppConfig.putCache(CACHE_KEY + userId, GSON.toJson(new ArrayList<>(messages.values())));
            AppConfig.putCache(TOP_CACHE_KEY + userId, GSON.toJson(new ArrayList<>(topMessages.values())));
        } catch (RuntimeException e) {
            // preferences not ready (no application context): the list stays in memory
        }
    }
}
