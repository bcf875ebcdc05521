package com.obdario.user.model;

/** What the user left in a chat's input: the draft, text or voice input (inputWay), and the message being replied to (isReply 1, its kind, sender name and text). */
public class UserBehavior implements java.io.Serializable {
    private String toUserId;
    private String draft;
    private int inputWay;
    private int isReply;
    private int replyType;
    private String replyName;
    private String replyContent;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
