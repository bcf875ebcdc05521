package com.obdario.chat.entity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.view.DrawWaverView;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * One message of a one-to-one chat or of a chat room, as stored by ChatMessageDao and shown by the chat adapters.
 * msgSendType is "send" for the user's own messages and "receiver" for received ones; commType tells the kind of
 * message (text, voice, image, gift...); state is the sending state. The view fields are the row views the adapter
 * currently binds the message to (voice playback progress), never serialized.
 */
public class ChatMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Room settings carried by a chat-room message. */
    public static class ChatSettingBean implements Serializable {
        private int user_count_invisible;

        public int getUser_count_invisible() {
            return user_count_invisible;
        }

        public void setUser_count_invisible(int user_count_invisible) {
            this.user_count_invisible = user_count_invisible;
        }
    }

    private ChatSettingBean chatSettingBean = new ChatSettingBean();
    private long dbLongId;
    private String msgID;
    private String serverId;
    private String fromUserid;
    private String toUserid;
    private String userid;
    private String roomID;
    private String body;
    private int commType;
    private String msgSendType;
    private int state;
    private int ack;
    private long ackTime;
    private long createTime;
    private long fileLength;
    private String localFileName;
    private String showName;
    private UserExt userExt;
    private String accostText;
    private int gameState;
    private String giftCancled;
    private String giftReceiver;
    private int flowerNumber;
    private int isHistoryMsg;
    private String isatme;
    private long lastClickTime;
    private String pace;
    private long retractTime;
    private String soundTranslateContent;
    private boolean translate;
    private boolean showDate;
    private boolean playFlag;
    private String tipContent;
    private String tips;
    private String answerContent;
    private int newNum;
    private String nobility_level;
    private transient RoundProgressBar curRoundProgressBar;
    private transient DrawWaverView drawWaverView;
    private transient LinearLayout linearLayout;
    private transient TextView gameTimeView;

    public long getDbLongId() {
        return dbLongId;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public int getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public void setIsHistoryMsg(int isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public String getSoundTranslateContent() {
        return soundTranslateContent;
    }

    public void setSoundTranslateContent(String soundTranslateContent) {
        this.soundTranslateContent = soundTranslateContent;
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public RoundProgressBar getCurRoundProgressBar() {
        return curRoundProgressBar;
    }

    public void setCurRoundProgressBar(RoundProgressBar curRoundProgressBar) {
        this.curRoundProgressBar = curRoundProgressBar;
    }

    public DrawWaverView getDrawWaverView() {
        return drawWaverView;
    }

    public void setDrawWaverView(DrawWaverView drawWaverView) {
        this.drawWaverView = drawWaverView;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public TextView getGameTimeView() {
        return gameTimeView;
    }

    public void setGameTimeView(TextView gameTimeView) {
        this.gameTimeView = gameTimeView;
    }

    public ChatSettingBean getChatSettingBean() {
        if (chatSettingBean == null) {
            chatSettingBean = new ChatSettingBean();
        }
        return chatSettingBean;
    }

    public void setChatSettingBean(ChatSettingBean chatSettingBean) {
        this.chatSettingBean = chatSettingBean;
    }

    @Override
    public String toString() {
        return "ChatMessage{msgID=" + msgID + ", from=" + fromUserid + ", to=" + toUserid + ", commType=" + commType
                + ", state=" + state + ", body=" + body + "}";
    }
}
