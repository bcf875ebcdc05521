package com.obdario.live.utils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.entity.LiveGift;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends gifts of the current chat room on behalf of the gift panels. The room screen tells it the
 * room, the user's role there and the listener that shows a sent gift (event 1012 with the
 * LiveGift for the animation, 1013 with the gift's chat message for the list).
 */
public class LiveUtils {

    public static final int EVENT_GIFT_ANIMATION = 1012;
    public static final int EVENT_GIFT_MESSAGE = 1013;

    private static volatile LiveUtils instance;

    private ActionCallback giftListener;
    private String roomId;
    private String role;

    private LiveUtils() {
    }

    public static LiveUtils getInstance() {
        if (instance == null) {
            synchronized (LiveUtils.class) {
                if (instance == null) {
                    instance = new LiveUtils();
                }
            }
        }
        return instance;
    }

    /** The room gifts go to, the sender's role in it, and who shows what was sent. */
    public void setGiftSendParams(ActionCallback listener, String roomId, String role) {
        this.giftListener = listener;
        this.roomId = roomId;
        this.role = role;
    }

    public void attachGiftListener(ActionCallback listener, String roomId, String role) {
        setGiftSendParams(listener, roomId, role);
    }

    /** Forgets the room when its screen closes. */
    public void release() {
        giftListener = null;
        roomId = null;
        role = null;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * A gift can't go to oneself: true (and a tip) when the target ids, comma separated, hold the
     * current user's id.
     */
    public boolean isGiftSendingBlocked(String targetUserIds) {
        String me = UserManager.getInstance().getUserId();
        if (targetUserIds == null || me == null || me.length() == 0) {
            return false;
        }
        for (String id : targetUserIds.split(",")) {
            String plain = id.substring(id.lastIndexOf('_') + 1);
            if (me.equals(plain)) {
                ToastUtil.show("不能给自己送礼物");
                return true;
            }
        }
        return false;
    }

    public boolean isBlocked(String targetUserId) {
        return isGiftSendingBlocked(targetUserId);
    }

    /**
     * Sends a gift to one or more members of the current room (targetUserId may hold several ids,
     * comma separated; selectedMembers, when given, name them). The gift goes out as a room message
     * of kind "gift"; the listener then shows its animation and its line in the chat list.
     *
     * @param giftNumber     how many the user picked
     * @param multiSendCount how many are counted for this send (combo sends count each tap)
     * @param blindBox       the gift is what a blind box opened to: counted as one
     */
    public void sendChatRoomGift(Gift gift, String targetUserId, String receiverNickname, String receiverAvatar,
                                 String giftNumber, int multiSendCount, boolean blindBox,
                                 List<GiftUsersMember> selectedMembers) {
        if (gift == null || targetUserId == null || targetUserId.length() == 0 || roomId == null) {
            return;
        }
        if (isGiftSendingBlocked(targetUserId)) {
            return;
        }
        UserInfo me = ApplicationBase.getUserInfo();
        String myId = UserManager.getInstance().getUserId();
        String receiverName = receiverNickname == null ? "" : receiverNickname;
        if (selectedMembers != null && !selectedMembers.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (GiftUsersMember member : selectedMembers) {
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(member.getNickname());
            }
            receiverName = names.toString();
        }
        String count = blindBox ? "1" : (giftNumber == null || giftNumber.length() == 0 ? "1" : giftNumber);
        try {
            ChatMessage message = new ChatMessage();
            JSONObject body = new JSONObject();
            body.put("gift", new JSONObject(new com.google.gson.Gson().toJson(gift)));
            body.put("Forward", new JSONArray("[" + targetUserId + "]"));
            body.put("giftNum", count);
            body.put("Type", blindBox ? "blind_box" : "");
            message.setBody(body.toString());
            message.setCreateTime(System.currentTimeMillis());
            message.setMsgID(myId + System.currentTimeMillis());
            message.setState(2);
            message.setCommType(6);
            message.setFromUserid(myId);
            message.setToUserid(roomId);
            message.setMsgSendType("send");
            message.setShowName(me != null ? me.getNickname() : "");
            message.setLocalFileName("played");
            message.setFileLength(blindBox ? 1L : Math.max(1, multiSendCount));
            message.setGiftReceiver(receiverName);
            ChatLogReporter.sendMessage("gift",
                    ChatLogReporter.buildMessage(message, "", role, null, null, null, null),
                    "roomchat_" + roomId + "_" + myId);

            LiveGift liveGift = new LiveGift();
            liveGift.setId(gift.getId());
            liveGift.setPrice(gift.getPrice());
            liveGift.setImage(gift.getImage());
            liveGift.setName(gift.getName());
            liveGift.setMulti(gift.getMulti());
            liveGift.setAnim_type(gift.getAnim_type());
            liveGift.setGiftSenderAvatar(me != null ? me.getAvatar() : "");
            liveGift.setGiftSender(me != null ? me.getNickname() : "");
            liveGift.setGiftSenderId(myId);
            liveGift.setGiftCount(String.valueOf(blindBox ? 1 : Math.max(1, multiSendCount)));
            liveGift.setGiftNum(count);
            liveGift.setGiftReceiverId(targetUserId);
            liveGift.setGiftReceiver(receiverName);
            liveGift.setGiftReceiverAvatar(receiverAvatar == null ? "" : receiverAvatar);

            ActionCallback listener = giftListener;
            if (listener != null) {
                listener.onEvent(EVENT_GIFT_ANIMATION, liveGift);
                listener.onEvent(EVENT_GIFT_MESSAGE, message);
            }
        } catch (Exception e) {
            ToastUtil.show("礼物发送失败");
        }
    }
}
