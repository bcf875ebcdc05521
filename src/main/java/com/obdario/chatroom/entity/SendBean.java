package com.obdario.chatroom.entity;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import java.io.Serializable;
import java.util.List;

/** A chat room's init answer (the room, the user's place in it, prices, limits, banners) kept by the room screen. Public fields, as the screens read them, filled by Gson. */
public class SendBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A countdown tip of the room: seconds, title and text. */
    public static class Tips implements Serializable {
        private static final long serialVersionUID = 1L;

        public String time;
        public String title;
        public String description;
    }

    /** The room's member count. */
    public static class Users implements Serializable {
        private static final long serialVersionUID = 1L;

        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /** Whether the user may send images here (status "502": not allowed, content says why). */
    public static class SendImage implements Serializable {
        private static final long serialVersionUID = 1L;

        public String status;
        public String content;
    }

    /** The room's top gift sender. */
    public static class GiftSendTop implements Serializable {
        private static final long serialVersionUID = 1L;

        private String userid;
        private String nickname;
        private String avatar;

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
    }

    /** The room and the user's place in it. */
    public static class InitBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String room_id;
        public String yxr_roomid;
        public String name;
        /** The room's picture. */
        public String avatar;
        /** "1" for the user's own room (see ChatRoomEntity.myroom_type). */
        public String myroom_type;
        public String familyid;
        public String family_name;
        public String family_level;
        public String group_key;
        public String role;
        public String msgtype;
        public String inputmode;
        public String backgroud;
        public String gifid;
        public String topmsg_price;
        public int topmsg_num;
        public String ordinary_price;
        public String male_min_honor;
        public String female_min_honor;
        public String minnum;
        public String mingold;
        public String is_quit_room;
        public String is_member;
        public String forbidden_words_tips;
        public String family_visitor_notice;
        public Users users = new Users();
        public Tips tips = new Tips();
        public ShowIcon show_icon = new ShowIcon();
        public ShowRole show_role;
    }

    public InitBean init = new InitBean();
    public String room_notice;
    public String member_num;
    public GiftSendTop gift_send_top;
    public SendImage send_image;
    public List<AdInfo> activity_list;
    public List<CustomTabItem> ranklist_conf;
    public List<ServerAirDropListBean> airdrop_list;
}
