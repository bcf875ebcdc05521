package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** The answer to a game request of a room or chat: the game to show (data), or a dialog to confirm first (popup_dialog). */
public class GameEntity extends BaseBean {
    /** The outcome of a game: the winner and his avatar. */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private String winId;
        private String avatar;
        private String score;

        public String getWinId() {
            return winId;
        }

        public void setWinId(String winId) {
            this.winId = winId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /** An H5 game of a message. gamestatus: "1" invited, "2" accepted, "3" refused, "4" cancelled, "5" finished, "6" expired. */
    public static class Game implements Serializable {
        private static final long serialVersionUID = 1L;

        private String gametype;
        private String gamestatus;
        private String game_name;
        private String icon;
        private String url;
        private String roomcode;
        private String room_play_uid;
        private Result result;
        /** When the invitation was sent (seconds) and how long it stays open (seconds). */
        private String createtime;
        private String gametime;
        /** Pictures of the message bubble before the game is played and after it. */
        private String bubble_before;
        private String bubble_after;

        public String getGameName() {
            return game_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGametime() {
            return gametime;
        }

        public void setGametime(String gametime) {
            this.gametime = gametime;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public void setBubble_before(String bubble_before) {
            this.bubble_before = bubble_before;
        }

        public String getBubble_after() {
            return bubble_after;
        }

        public void setBubble_after(String bubble_after) {
            this.bubble_after = bubble_after;
        }

        /**
         * The app's own bubble picture of this game type, used when the server sends none: drawable
         * "game_bubble_&lt;gametype&gt;_before" or "..._after"; 0 (no picture) when the app has none.
         */
        public int getGameImage(boolean before) {
            android.content.Context context = com.obdario.common.AppStateManager.getInstance().getContext();
            if (context == null || gametype == null) {
                return 0;
            }
            String name = "game_bubble_" + gametype + (before ? "_before" : "_after");
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }

        public String getGametype() {
            return gametype;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public String getGamestatus() {
            return gamestatus;
        }

        public void setGamestatus(String gamestatus) {
            this.gamestatus = gamestatus;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public String getRoom_play_uid() {
            return room_play_uid;
        }

        public void setRoom_play_uid(String room_play_uid) {
            this.room_play_uid = room_play_uid;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    private Game data;
    private DialogButton popup_dialog;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }
}
