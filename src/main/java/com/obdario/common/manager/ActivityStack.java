package com.obdario.common.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.AppStateManager;
import com.obdario.model.entity.UserSet;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat side's shared state: the screens listening to chat events (chat screens in {@link #listeners}, call
 * screens in {@link #chatListeners}), the user's notification settings (UserSet) and notification channel, the
 * users whose notices are masked (noticeUserMap, kept per user), and the notifications and call receipts that
 * are pending until the user opens them.
 */
public final class ActivityStack {

    /** What the chat layer tells its screens; each screen overrides what it needs. */
    public interface ChatEventListener {
        default void onNetworkStateChanged(boolean isAvailable) {
            onConnectionChanged(isAvailable);
        }

        /** Same as onNetworkStateChanged (the call screens' name). */
        default void onConnectionChanged(boolean connected) {
        }

        /** The chat session was opened again for this app key and user (after a new sign-in). */
        default void onSessionChanged(String appKey, String userId) {
        }

        default void onMessageStatus(String fromUserid, String toUserId, String msgID, int sendStat, int recvStat,
                String resbody) {
        }

        default void onChatMessageReceived(ChatMessage chatMessage) {
            onNewMessage(chatMessage);
        }

        /** Same as onChatMessageReceived (the call screens' name). */
        default void onNewMessage(ChatMessage message) {
        }

        default void onPeerStatusChanged(String peerUserId, String status) {
        }

        default void onReadMessage(String msgId) {
        }
    }

    public static final String KEY_NOTICE_USER_MAP = "common_key_notice_userid_list_";

    /** Notification channel that chat notices go to. */
    public static String defaultChannelId = "chat_0x1";

    /** Chat screens listening to chat events. */
    public static final List<ChatEventListener> listeners = new CopyOnWriteArrayList<>();
    /** Call screens listening to chat events. */
    public static final List<ChatEventListener> chatListeners = new CopyOnWriteArrayList<>();

    private static final ActivityStack INSTANCE = new ActivityStack();

    /** Users whose notices are masked (user id -> their id), of the signed-in user. */
    public HashMap<String, String> noticeUserMap = new HashMap<>();

    private UserSet config;
    private final List<Integer> pendingNotifications = new ArrayList<>();
    private final List<String> pendingReceipts = new ArrayList<>();
    private final List<Integer> heldNotifications = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ settings

    /** The user's notification settings. */
    public UserSet getConfig() {
        return config;
    }

    public void setUserSet(UserSet userSet) {
        this.config = userSet;
    }

    /** The settings changed: chat notices go to the channel that matches them from now on. */
    public void refreshNotification() {
        UserSet set = config;
        if (set == null) {
            return;
        }
        defaultChannelId = set.m_receive_message_nomessage == 1 ? "chat_0x9" : "chat_0x1";
    }

    /** Reads the masked notice users of the signed-in user again. */
    public void refresh() {
        String json = PreferenceHelper.getInstance().getString(KEY_NOTICE_USER_MAP + UserManager.getInstance().getUserId(),
                "");
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (RuntimeException e) {
                map = null;
            }
        }
        noticeUserMap = map != null ? map : new HashMap<>();
    }

    /** Keeps the masked notice users of the signed-in user. */
    public void saveNoticeUserMap(Map<String, String> map) {
        noticeUserMap = map == null ? new HashMap<>() : new HashMap<>(map);
        PreferenceHelper.getInstance().putString(KEY_NOTICE_USER_MAP + UserManager.getInstance().getUserId(),
                new Gson().toJson(noticeUserMap));
    }

    // ------------------------------------------------------------------ pending notifications and receipts

    /** A notification was shown (held until the user opens the app or clears it). */
    public synchronized void addPendingNotification(int notificationId) {
        pendingNotifications.add(notificationId);
    }

    /** A call notification (held while the call rings). */
    public synchronized void holdNotification(int notificationId) {
        heldNotifications.add(notificationId);
    }

    /** A call push whose receipt the client confirms itself (when the server asks for that). */
    public synchronized void addPendingReceipt(String callId) {
        if (!TextUtils.isEmpty(callId) && !pendingReceipts.contains(callId)) {
            pendingReceipts.add(callId);
        }
    }

    public synchronized void clearPending() {
        pendingNotifications.clear();
    }

    public synchronized void release() {
        heldNotifications.clear();
        pendingReceipts.clear();
    }

    /** The call screen is open: the held call notifications are taken down. */
    public void finishAll() {
        List<Integer> ids;
        synchronized (this) {
            ids = new ArrayList<>(heldNotifications);
            heldNotifications.clear();
        }
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        for (int id : ids) {
            nm.cancel(id);
        }
    }

    /** Confirms to the server that the pending call pushes reached the device. */
    public void confirmReceipt() {
        final List<String> ids;
        synchronized (this) {
            if (pendingReceipts.isEmpty()) {
                return;
            }
            ids = new ArrayList<>(pendingReceipts);
            pendingReceipts.clear();
        }
        new Thread(() -> ServerConfig.post("/call_receipt.php",
                new ApiModels.ParamBuilder().add("callids", TextUtils.join(",", ids))), "call-receipt").start();
    }

    // ------------------------------------------------------------------ events to the screens

    public static void dispatchMessage(ChatMessage message) {
        for (ChatEventListener l : listeners) {
            l.onChatMessageReceived(message);
        }
        for (ChatEventListener l : chatListeners) {
            l.onChatMessageReceived(message);
        }
    }

    public static void dispatchNetworkState(boolean available) {
        for (ChatEventListener l : listeners) {
            l.onNetworkStateChanged(available);
        }
        for (ChatEventListener l : chatListeners) {
            l.onNetworkStateChanged(available);
        }
    }

    public static void dispatchRead(String msgId) {
        for (ChatEventListener l : listeners) {
            l.onReadMessage(msgId);
        }
        for (ChatEventListener l : chatListeners) {
            l.onReadMessage(msgId);
        }
    }

    public static void dispatchSessionChanged(String appKey, String userId) {
        for (ChatEventListener l : listeners) {
            l.onSessionChanged(appKey, userId);
        }
        for (ChatEventListener l : chatListeners) {
            l.onSessionChanged(appKey, userId);
        }
    }
}
