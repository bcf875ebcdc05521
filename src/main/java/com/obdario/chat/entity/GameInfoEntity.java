/*
 * Carries the answer about one game invitation: the invitation itself in data and a text in info,
 * inside a BaseBean reply. GameInfo keeps every field as a string stored unchecked, so any can be
 * null. The message id has two separate fields, msg_id and msgId, each with its own accessors, so
 * a reader must know which one its source fills. The room id has one field behind two getters.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** The state of a game invitation between two users, as a request answers it or a push tells it. */
public class GameInfoEntity extends BaseBean {
    /** One invitation: the message that carries it, who invited whom, and its state (invite_status, game_status as in GameEntity.Game). */
    public static class GameInfo implements Serializable {
        /**
         * Fixed so that serialized copies stay readable while the fields are unchanged.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Separate from msgId: setting one leaves the other as it was, and nothing here copies one
         * into the other.
         */
        private String msg_id;
        private String msgId;
        /**
         * The one field read by both getRoomid and getRoomId, so the two names always return the
         * same value.
         */
        private String roomId;
        private String from;
        private String to;
        /**
         * Both statuses are strings compared as text; an unset status is null, not a default.
         */
        private String invite_status;
        private String game_status;
        private String roomcode;
        private String winner_avatar;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        /** The same as getRoomId. */
        public String getRoomid() {
            return roomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getInvite_status() {
            return invite_status;
        }

        public void setInvite_status(String invite_status) {
            this.invite_status = invite_status;
        }

        public String getGame_status() {
            return game_status;
        }

        public void setGame_status(String game_status) {
            this.game_status = game_status;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public String getWinner_avatar() {
            return winner_avatar;
        }

        public void setWinner_avatar(String winner_avatar) {
            this.winner_avatar = winner_avatar;
        }
    }

    /**
     * Null unless the answer carries an invitation, so check it before reading any status.
     */
    private GameInfo data;
    /**
     * Free text stored as given; nothing here reads or checks it.
     */
    private String info;

    public GameInfo getData() {
        return data;
    }

    public void setData(GameInfo data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
