/*
 * Holds everything one accost carries as a single serializable object: the sender's plain string
 * fields beside four nested objects (gift, message, dialog and tips). Each member sits behind a
 * plain getter and setter that neither checks nor copies, so any field stays null until it is set.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.user.model.UserInfo;
import java.io.Serializable;

/** What an accost (greeting with a gift) sends: the gift, the message, the tips and the confirm dialog. */
public class AccostInfo implements Serializable {
    /**
     * The fixed serial version lets copies serialized earlier still be read after compatible field
     * changes. Writing fails if any non-null nested object held here is not itself serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the message part of an accost as two plain strings, an id and its text, with no checks
     * on either.
     */
    public static class MsgInfo implements Serializable {
        /**
         * The nested class keeps its own fixed version, because Java serializes it under its own
         * class descriptor, apart from the outer class.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    private String id;
    private String type;
    private String userid;
    private String nickname;
    private String avatar;
    private String friendly;
    private String remarkAndNickName;
    /**
     * The setters for these four fields store the caller's object itself, not a copy, so later
     * changes to that object show through here.
     */
    private Gift gift_info;
    private MsgInfo msg_info;
    private DialogButton dialog;
    private UserInfo.MessageTips message_tips;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getRemarkAndNickName() {
        return remarkAndNickName;
    }

    public void setRemarkAndNickName(String remarkAndNickName) {
        this.remarkAndNickName = remarkAndNickName;
    }

    /**
     * Returns the stored Gift itself, so changes made through it alter this accost.
     */
    public Gift getGift_info() {
        return gift_info;
    }

    public void setGift_info(Gift gift_info) {
        this.gift_info = gift_info;
    }

    public MsgInfo getMsg_info() {
        return msg_info;
    }

    public void setMsg_info(MsgInfo msg_info) {
        this.msg_info = msg_info;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }
}
