package com.obdario.chat.utils;

import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.control.init.AppConfig;
import com.obdario.gift.GiftIdRegistry;
import com.obdario.live.entity.UserExt;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * What kind of chat message a ChatMessage is, read from its commType, its userExt and who sent it.
 * commType: 0 text, 1 image, 2 voice, 3 voice call, 4 file, 5 blog (post) card, 6 gift (an accost when received
 * with an accost text), 7 extended message (the userExt "type" tells which: "1" dice, "2" finger guessing,
 * "4"/"12".."15" kits, "5" H5 game, "6" super number, "7" air drop, "8" position, "9" chat box, "16" family
 * invite, "18" sincere words, "19" red packet), 8 tip text, 9 private (burn after viewing) photo, 10 private
 * video, 11 question, 12 share card, 13 small video, 14 flower, 15 avatar notice, 16 video call, 17 red packet,
 * 18 H5 red packet, 19 online notice, 20 temporary greeting, 21 coupon, 22 header (service) message, 23 info card,
 * 24 call record tips.
 */
public final class ChatMessageUtils {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_VOICE_CALL = 3;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_BLOG = 5;
    public static final int TYPE_GIFT = 6;
    public static final int TYPE_EXT = 7;
    public static final int TYPE_TIPS = 8;
    public static final int TYPE_BURN_IMAGE = 9;
    public static final int TYPE_PRIVATE_VIDEO = 10;
    public static final int TYPE_QUESTION = 11;
    public static final int TYPE_SHARE = 12;
    public static final int TYPE_SMALL_VIDEO = 13;
    public static final int TYPE_FLOWER = 14;
    public static final int TYPE_AVATAR_NOTICE = 15;
    public static final int TYPE_VIDEO_CALL = 16;
    public static final int TYPE_RED_PACKET = 17;
    public static final int TYPE_H5_RED_PACKET = 18;
    public static final int TYPE_ONLINE_NOTICE = 19;
    public static final int TYPE_TEMP_GREETING = 20;
    public static final int TYPE_COUPON = 21;
    public static final int TYPE_HEADER = 22;
    public static final int TYPE_INFO_CARD = 23;
    public static final int TYPE_CALL_TIPS = 24;

    /** Call states kept in the message state. */
    public static final int STATE_CALL_ENDED = 16;

    private ChatMessageUtils() {
    }

    private static String extType(ChatMessage m) {
        UserExt ext = m == null ? null : m.getUserExt();
        return ext == null || ext.getType() == null ? "" : ext.getType();
    }

    private static boolean isExt(ChatMessage m, String type) {
        return m != null && m.getCommType() == TYPE_EXT && type.equals(extType(m));
    }

    private static boolean is(ChatMessage m, int commType) {
        return m != null && m.getCommType() == commType;
    }

    // ---- who sent it ----

    public static boolean isSelfSent(ChatMessage m) {
        return m != null && "send".equals(m.getMsgSendType());
    }

    public static boolean isOwnMessage(ChatMessage m) {
        return isSelfSent(m);
    }

    public static boolean isSentByMe(ChatMessage m) {
        return isSelfSent(m);
    }

    public static boolean isSentBySelf(ChatMessage m) {
        return isSelfSent(m);
    }

    public static boolean isSendMessage(ChatMessage m) {
        return isSelfSent(m);
    }

    // ---- kinds ----

    /** A plain text message without reply (text with a reply is a "common" message). */
    public static boolean isPlainTextMessage(ChatMessage m) {
        return is(m, TYPE_TEXT) && !isReplyMessage(m);
    }

    public static boolean isTextMessage(ChatMessage m) {
        // the chat screen sends typed text as an extended message (7) without an ext type; a position ("8") shows
        // in the same row, its text the fallback "[位置]"
        return is(m, TYPE_TEXT) || (is(m, TYPE_EXT) && (extType(m).isEmpty() || "8".equals(extType(m))));
    }

    /** Text that quotes another message. */
    public static boolean isCommonMessage(ChatMessage m) {
        return is(m, TYPE_TEXT) && isReplyMessage(m);
    }

    public static boolean isReplyMessage(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getReply() != null;
    }

    public static boolean isTextTipsMessage(ChatMessage m) {
        return is(m, TYPE_TIPS);
    }

    public static boolean isTipMessage(ChatMessage m) {
        return is(m, TYPE_TIPS) || is(m, TYPE_CALL_TIPS);
    }

    public static boolean isImageMessage(ChatMessage m) {
        return is(m, TYPE_IMAGE) || is(m, TYPE_BURN_IMAGE);
    }

    public static boolean isBurnMessage(ChatMessage m) {
        if (is(m, TYPE_BURN_IMAGE)) {
            return true;
        }
        return m != null && m.getUserExt() != null && m.getUserExt().getVideo_info() != null
                && "1".equals(m.getUserExt().getVideo_info().getIs_burn());
    }

    public static boolean isVoiceMessage(ChatMessage m) {
        return is(m, TYPE_VOICE);
    }

    public static boolean isVideoMessage(ChatMessage m) {
        return is(m, TYPE_PRIVATE_VIDEO);
    }

    public static boolean isPrivateVideoMessage(ChatMessage m) {
        return is(m, TYPE_PRIVATE_VIDEO) && isBurnMessage(m);
    }

    public static boolean isSmallVideoMessage(ChatMessage m) {
        return is(m, TYPE_SMALL_VIDEO);
    }

    public static boolean isFileMessage(ChatMessage m) {
        return is(m, TYPE_FILE);
    }

    public static boolean isBlogMessage(ChatMessage m) {
        return is(m, TYPE_BLOG);
    }

    public static boolean isShareMessage(ChatMessage m) {
        return is(m, TYPE_SHARE);
    }

    public static boolean isShareCardMessage(ChatMessage m) {
        return is(m, TYPE_SHARE);
    }

    public static boolean isFlowerMessage(ChatMessage m) {
        return is(m, TYPE_FLOWER);
    }

    public static boolean isAvatarNoticeMessage(ChatMessage m) {
        return is(m, TYPE_AVATAR_NOTICE);
    }

    public static boolean isCallMessage(ChatMessage m) {
        return is(m, TYPE_VOICE_CALL) || is(m, TYPE_VIDEO_CALL);
    }

    public static boolean isVoiceVideoMessage(ChatMessage m) {
        return isCallMessage(m);
    }

    public static boolean isCallRecordMessage(ChatMessage m) {
        return isCallMessage(m) && m.getState() == STATE_CALL_ENDED;
    }

    public static boolean isVideoVoiceTipsMessage(ChatMessage m) {
        return is(m, TYPE_CALL_TIPS);
    }

    /** A gift that was received with an accost text: a greeting. */
    public static boolean isAccostMessage(ChatMessage m) {
        return is(m, TYPE_GIFT) && "receiver".equals(m.getMsgSendType()) && m.getAccostText() != null
                && m.getAccostText().trim().length() > 0;
    }

    public static boolean isGiftMessage(ChatMessage m) {
        return is(m, TYPE_GIFT) && !isAccostMessage(m);
    }

    public static boolean isTempGreetingMessage(ChatMessage m) {
        return is(m, TYPE_TEMP_GREETING);
    }

    public static boolean isRedPacketMessage(ChatMessage m) {
        return is(m, TYPE_RED_PACKET) || isExt(m, "19");
    }

    public static boolean isH5RedPacketMessage(ChatMessage m) {
        return is(m, TYPE_H5_RED_PACKET);
    }

    public static boolean isDiceMessage(ChatMessage m) {
        return m != null && m.getCommType() == TYPE_EXT && m.getUserExt() != null && m.getUserExt().getGame() != null
                && ("1".equals(m.getUserExt().getGame().getType()) || "2".equals(m.getUserExt().getGame().getType()));
    }

    public static boolean isSuperNumberMessage(ChatMessage m) {
        return isExt(m, "6");
    }

    public static boolean isH5GameMessage(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getH5Game() != null;
    }

    public static boolean isGameInvite(ChatMessage m) {
        return isH5GameMessage(m) && "1".equals(m.getUserExt().getH5Game().getGamestatus());
    }

    public static boolean isGameInviteMessage(ChatMessage m) {
        return isGameInvite(m);
    }

    public static boolean isAirDrop(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getAirDrop() != null;
    }

    public static boolean isAirDropMessage(ChatMessage m) {
        return isAirDrop(m);
    }

    public static boolean isChatBoxMessage(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getChatBox() != null;
    }

    public static boolean isFamilyInviteMessage(ChatMessage m) {
        return isExt(m, "16");
    }

    public static boolean isCouponMessage(ChatMessage m) {
        return is(m, TYPE_COUPON);
    }

    public static boolean isInfoCardMessage(ChatMessage m) {
        return is(m, TYPE_INFO_CARD) || (m != null && m.getUserExt() != null && m.getUserExt().getInfoCardBean() != null);
    }

    public static boolean isOnlineNotice(ChatMessage m) {
        return is(m, TYPE_ONLINE_NOTICE);
    }

    public static boolean isHeaderMessage(ChatMessage m) {
        return is(m, TYPE_HEADER);
    }

    public static boolean isServiceHeader(ChatMessage m) {
        return is(m, TYPE_HEADER) || isInfoCardMessage(m);
    }

    /** Notices and other messages the server sends in the user's name that need no reply or ack. */
    public static boolean isNoticeMessage(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getButton_list() != null
                && !m.getUserExt().getButton_list().isEmpty();
    }

    /** Retracted messages and dismissed ones are not shown. */
    public static boolean isHiddenMessage(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().retract == 2;
    }

    public static boolean hasCpInfo(ChatMessage m) {
        return m != null && m.getUserExt() != null && m.getUserExt().getCp_info() != null;
    }

    /** Text longer than fits a bubble: shown folded. */
    public static boolean isSpecialLongText(ChatMessage m) {
        return is(m, TYPE_TEXT) && m.getBody() != null && m.getBody().length() > 500;
    }

    /** Messages whose read state is not shown. */
    public static boolean isSkipAck(ChatMessage m) {
        return m == null || isTipMessage(m) || isNoticeMessage(m) || isCallMessage(m) || isRedPacketMessage(m)
                || is(m, TYPE_QUESTION) || is(m, TYPE_H5_RED_PACKET);
    }

    /** Media that has to be uploaded before the message can be sent (local file, not a url yet). */
    public static boolean needsUpload(ChatMessage m) {
        if (m == null || m.getLocalFileName() == null || m.getLocalFileName().length() == 0) {
            return false;
        }
        boolean media = isImageMessage(m) || isVoiceMessage(m) || isVideoMessage(m) || isSmallVideoMessage(m)
                || isFileMessage(m);
        return media && !m.getLocalFileName().startsWith("http");
    }

    /** Received ordinary messages can be reported. */
    public static boolean canReport(ChatMessage m) {
        return m != null && "receiver".equals(m.getMsgSendType()) && !isTipMessage(m) && !isNoticeMessage(m);
    }

    public static boolean isReportable(ChatMessage m) {
        return canReport(m);
    }

    /** Text (also as the chat screen sends it, see isTextMessage), image, voice and video messages can be replied to. */
    public static boolean canReply(ChatMessage m) {
        return isTextMessage(m) || is(m, TYPE_IMAGE) || is(m, TYPE_VOICE) || is(m, TYPE_PRIVATE_VIDEO)
                || is(m, TYPE_SMALL_VIDEO);
    }

    /** The kits (answer card) content of a message, or null. */
    public static KitsInfoEntity getKitsInfo(ChatMessage m) {
        if (m == null || m.getUserExt() == null || m.getUserExt().getKits_content() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(m.getUserExt().getKits_content(), KitsInfoEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- gifts ----

    public static boolean isBlindBoxGift(Gift gift) {
        return gift != null && Gift.GIFT_TYPE_BLIND_BOX.equals(gift.getGift_type());
    }

    public static boolean isBlindBox(Gift gift) {
        return isBlindBoxGift(gift);
    }

    /** A gift that can't be sent several at once. */
    public static boolean isSingleCountGift(Gift gift) {
        return gift != null && !"1".equals(gift.getMulti());
    }

    public static boolean isSpecialGift(Gift gift) {
        return gift != null && GiftIdRegistry.isSpecialGift(gift.getId());
    }

    public static boolean isBlindBoxTipEnabled() {
        return "1".equals(AppConfig.getString("blind_box_tip", "1"));
    }

    public static boolean isPriceEnabled() {
        return "1".equals(AppConfig.getString("show_gift_price", "0"));
    }

    public static boolean isShowGiftPrice() {
        return isPriceEnabled();
    }

    public static boolean isShowGiftTag() {
        return "1".equals(AppConfig.getString("show_gift_tag", "0"));
    }

    // ---- writing ----

    /** Records an ended voice call (commType 3) in the state given (16: ended) with its talk time in the conversation with userId. */
    public static ChatMessage sendCallMessage(String userId, int state, String talkTime) {
        return saveCall(userId, TYPE_VOICE_CALL, state, talkTime);
    }

    /** Records a call of a type (3 voice, 16 video) in the state given with its talk time in the conversation with userId. */
    public static ChatMessage saveCall(String userId, int commType, int state, String talkTime) {
        String myId = UserManager.getInstance().getUserId();
        long now = System.currentTimeMillis();
        ChatMessage message = new ChatMessage();
        message.setMsgID(myId + now);
        message.setFromUserid(myId);
        message.setToUserid(userId);
        message.setUserid(userId);
        message.setRoomID("");
        message.setCommType(commType);
        message.setMsgSendType("send");
        message.setState(state);
        message.setBody(talkTime);
        message.setFileLength(talkTime == null ? 0 : CallMessageHandler.parseSeconds(talkTime));
        message.setCreateTime(now);
        ChatMessageDao.getInstance(myId).saveMessage(message);
        return message;
    }
}
