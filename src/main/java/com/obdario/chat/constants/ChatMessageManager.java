package com.obdario.chat.constants;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.live.entity.UserExt;
import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts messages that come from outside the chat screen (server answers, deep links, other screens)
 * into the logged-in user's one-to-one chats: the message goes into the user's ChatMessageDao and the
 * conversation's entry of the RecentMessageDao is brought up to date. Also keeps the invite cards the
 * server hands out per chat partner, and gives new message ids.
 *
 * Message kinds (commType): 0 text, 9 tip line shown in the middle of the chat.
 */
public class ChatMessageManager {
    public static final int COMM_TYPE_TEXT = 0;
    public static final int COMM_TYPE_TIP = 9;

    /** Kinds of the structured messages, written as "msgtype" into the body. */
    public static final String MSG_TYPE_LOVE_TREE = "loveTree";
    public static final String MSG_TYPE_RING = "ring";
    public static final String MSG_TYPE_BOOM_LIGHT = "boomLight";
    public static final String MSG_TYPE_SUMMON = "summon";
    public static final String MSG_TYPE_CARD = "card";

    private static volatile ChatMessageManager instance;
    private static final Gson GSON = new Gson();

    private final Map<String, InviteAvatarVerifyBean.CardInfo> cardInfos = new HashMap<>();
    private final Map<String, UserExt> userExts = new HashMap<>();
    private long lastIdTime;

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) instance = new ChatMessageManager();
            }
        }
        return instance;
    }

    private static String myId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    private ChatMessageDao dao() {
        return ChatMessageDao.getInstance(myId());
    }

    // ---- ids ----

    /** A new local message id: the user's id and the time in ms, never twice the same. */
    public synchronized String createMsgId() {
        long now = System.currentTimeMillis();
        if (now <= lastIdTime) now = lastIdTime + 1;
        lastIdTime = now;
        return myId() + now;
    }

    public String generateMsgId() {
        return createMsgId();
    }

    // ---- messages from the server ----

    /** Stores a message the server returned (e.g. a reminder sent to the partner). */
    public void addMessage(ChatMessage message) {
        insertMessage(message);
    }

    public void insertMessage(ChatMessage message) {
        if (message == null) return;
        if (TextUtils.isEmpty(message.getMsgID())) message.setMsgID(createMsgId());
        if (message.getCreateTime() <= 0) {
            message.setCreateTime(System.currentTimeMillis());
        } else if (String.valueOf(message.getCreateTime()).length() <= 10) {
            message.setCreateTime(message.getCreateTime() * 1000); // seconds from the server
        }
        if (TextUtils.isEmpty(message.getMsgSendType())) {
            message.setMsgSendType(myId().equals(message.getFromUserid()) ? "send" : "receiver");
        }
        if (TextUtils.isEmpty(message.getUserid())) {
            message.setUserid("send".equals(message.getMsgSendType()) ? message.getToUserid() : message.getFromUserid());
        }
        dao().saveMessage(message);
        updateRecent(message);
    }

    // ---- messages the user sends from other screens ----

    private ChatMessage buildSendMessage(String toUserId, int commType, String body) {
        ChatMessage m = new ChatMessage();
        m.setMsgID(createMsgId());
        m.setFromUserid(myId());
        m.setToUserid(toUserId);
        m.setUserid(toUserId);
        m.setMsgSendType("send");
        m.setCommType(commType);
        m.setBody(body);
        m.setCreateTime(System.currentTimeMillis());
        m.setRoomID("");
        return m;
    }

    private static String typedBody(String msgType, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("msgtype", msgType);
        o.add("body", GSON.toJsonTree(payload));
        return o.toString();
    }

    /** A love-tree prayer for a friend, as the H5 page hands it over. */
    public ChatMessage sendLoveTreeMessage(String friendId, LoveTreeEntity entity) {
        if (TextUtils.isEmpty(friendId) || entity == null) return null;
        ChatMessage m = buildSendMessage(friendId, COMM_TYPE_TIP, typedBody(MSG_TYPE_LOVE_TREE, entity));
        insertMessage(m);
        return m;
    }

    /**
     * A ring given to the partner. Older versions show fallbackText instead of the ring; the cover
     * view's tag, when it holds the partner's id, names the chat.
     */
    public ChatMessage sendRingMessage(String toUserId, String fallbackText, RingInfoBean bean) {
        if (bean == null) return null;
        if (TextUtils.isEmpty(toUserId)) toUserId = currentChatUserId;
        if (TextUtils.isEmpty(toUserId)) return null;
        JsonObject o = new JsonObject();
        o.addProperty("msgtype", MSG_TYPE_RING);
        o.addProperty("text", fallbackText);
        o.add("body", GSON.toJsonTree(bean));
        ChatMessage m = buildSendMessage(toUserId, COMM_TYPE_TIP, o.toString());
        insertMessage(m);
        return m;
    }

    /** The same, with the partner's id taken from the cover view's tag. */
    public ChatMessage sendRingMessage(ImageView coverImageView, String fallbackText, RingInfoBean bean) {
        if (bean == null) return null;
        String toUserId = null;
        if (coverImageView != null && coverImageView.getTag() instanceof String) {
            toUserId = (String) coverImageView.getTag();
        }
        if (TextUtils.isEmpty(toUserId)) toUserId = currentChatUserId;
        if (TextUtils.isEmpty(toUserId)) return null;
        JsonObject o = new JsonObject();
        o.addProperty("msgtype", MSG_TYPE_RING);
        o.addProperty("text", fallbackText);
        o.add("body", GSON.toJsonTree(bean));
        ChatMessage m = buildSendMessage(toUserId, COMM_TYPE_TIP, o.toString());
        insertMessage(m);
        return m;
    }

    /** The boom-light greeting the server confirmed (its from_msg and the rest of its data). */
    public ChatMessage sendBoomLightMessage(String userId, String scene, Object data) {
        if (TextUtils.isEmpty(userId) || data == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("msgtype", MSG_TYPE_BOOM_LIGHT);
        o.addProperty("scene", scene);
        o.add("body", GSON.toJsonTree(data));
        ChatMessage m = buildSendMessage(userId, COMM_TYPE_TIP, o.toString());
        insertMessage(m);
        return m;
    }

    /** A summon: its text goes to the chat as a tip row (the tip row shows the message's body). */
    public ChatMessage sendSummonMessage(String userId, String scene, String msg, String successMsg, String failMsg,
                                         String time, String messageTips, String toButtonText, String titleText) {
        if (TextUtils.isEmpty(userId)) return null;
        ChatMessage m = buildSendMessage(userId, ChatMessageUtils.TYPE_TIPS, msg);
        insertMessage(m);
        return m;
    }

    // ---- invite cards ----

    /** Keeps the partner's card; the chat shows it on top (see buildInfoCardMessage). */
    public void putCardInfo(String userId, InviteAvatarVerifyBean.CardInfo cardInfo) {
        if (TextUtils.isEmpty(userId) || cardInfo == null) return;
        synchronized (cardInfos) {
            cardInfos.put(userId, cardInfo);
        }
    }

    public void updateCardInfo(String userId, InviteAvatarVerifyBean.CardInfo cardInfo) {
        putCardInfo(userId, cardInfo);
    }

    /** Keeps the card and puts its text into the chat as a tip line. */
    public void insertCardMessage(String userId, InviteAvatarVerifyBean.CardInfo cardInfo) {
        if (TextUtils.isEmpty(userId) || cardInfo == null) return;
        putCardInfo(userId, cardInfo);
        ChatMessage m = buildSendMessage(userId, COMM_TYPE_TIP, cardInfo.getMessage());
        insertMessage(m);
    }

    public void handleCardInfo(String userId, InviteAvatarVerifyBean.CardInfo cardInfo) {
        insertCardMessage(userId, cardInfo);
    }

    /** The partner's card as a message dated time, or null when the server gave none. */
    public ChatMessage buildInfoCardMessage(String userId, long time) {
        InviteAvatarVerifyBean.CardInfo card;
        synchronized (cardInfos) {
            card = userId == null ? null : cardInfos.get(userId);
        }
        if (card == null || TextUtils.isEmpty(card.getMessage())) return null;
        ChatMessage m = new ChatMessage();
        m.setMsgID("card_" + userId);
        m.setFromUserid(userId);
        m.setToUserid(myId());
        m.setUserid(userId);
        m.setMsgSendType("receiver");
        m.setCommType(COMM_TYPE_TIP);
        m.setBody(card.getMessage());
        m.setCreateTime(time);
        m.setRoomID("");
        return m;
    }

    // ---- faces ----

    /** Key of the face set chosen for chat texts (a FaceUtil.FaceType name). */
    public static final String KEY_FACE_TYPE = "chat_face_type";

    /** The face set chat texts are drawn with: the one kept under KEY_FACE_TYPE, else the default set. */
    public com.obdario.chat.view.face.FaceUtil.FaceType getFaceType() {
        String name = com.obdario.control.init.AppConfig.getString(KEY_FACE_TYPE, "");
        for (com.obdario.chat.view.face.FaceUtil.FaceType t : com.obdario.chat.view.face.FaceUtil.FaceType.values()) {
            if (t.name().equals(name)) return t;
        }
        return com.obdario.chat.view.face.FaceUtil.FaceType.DefaultFace;
    }

    public void setFaceType(com.obdario.chat.view.face.FaceUtil.FaceType type) {
        if (type != null) com.obdario.control.init.AppConfig.putString(KEY_FACE_TYPE, type.name());
    }

    public com.obdario.chat.view.face.FaceUtil.FaceType getFaceData() {
        return getFaceType();
    }

    public com.obdario.chat.view.face.FaceUtil.FaceType getFaceConfig() {
        return getFaceType();
    }

    // ---- state of a chat ----

    private String currentChatUserId;

    /** The partner of the chat on screen, null when none. */
    public void setCurrentChatUserId(String userId) {
        currentChatUserId = userId;
    }

    /** The newest call or card data received for the chat with the user. */
    public void updateUserExt(String userId, UserExt userExt) {
        if (TextUtils.isEmpty(userId) || userExt == null) return;
        synchronized (userExts) {
            userExts.put(userId, userExt);
        }
    }

    public UserExt getUserExt(String userId) {
        synchronized (userExts) {
            return userId == null ? null : userExts.get(userId);
        }
    }

    /** True when messages with the user are stored. */
    public boolean hasConversation(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        List<ChatMessage> list = dao().queryConversation(userId);
        return list != null && !list.isEmpty();
    }

    /** True when the user is in the conversation list. */
    public boolean isTracked(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        return RecentMessageDao.getInstance(myId()).getRecentMessage(userId) != null || hasConversation(userId);
    }

    /** Unread one-to-one messages of all chats. */
    public int getUnreadCount() {
        return dao().getUnreadCount();
    }

    // ---- conversation list ----

    private void updateRecent(ChatMessage m) {
        String partner = m.getUserid();
        if (TextUtils.isEmpty(partner) || !TextUtils.isEmpty(m.getRoomID())) return;
        RecentMessageDao recentDao = RecentMessageDao.getInstance(myId());
        RecentMessage old = recentDao.getRecentMessage(partner);
        int unread = old == null ? 0 : old.getNewNum();
        if ("receiver".equals(m.getMsgSendType())) unread++;
        RecentMessage r = new RecentMessage(m.getMsgID(), m.getBody(), partner,
                old == null ? m.getShowName() : old.getShowName(), unread, m.getCreateTime(), m.getCommType(),
                old == null ? 0.0 : old.getDistance(), m.getState(), old == null ? "" : old.getGender());
        r.setFromUserid(m.getFromUserid());
        r.setMsgSendType(m.getMsgSendType());
        r.setUserExt(m.getUserExt());
        recentDao.saveRecentMessage(r);
    }
}
