/*
 * Holds the data for a chat-square listing: a room list, a single MyroomBean, a popup, two lists
 * of FamilyInfo, tab entries and a total count, with getters and setters and no logic. The nested
 * RoomListBean, MyroomBean and TabListBean are Serializable holders whose fields are Strings
 * except one int, so numbers and flags arrive as text that callers parse. Each getter returns the
 * stored object itself, lists included, so a caller that changes a returned list changes this
 * bean. No field is given a default, so each reads null until its setter runs.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.family.entity.FamilyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Adds seven fields to whatever BaseBean already carries.
 */
public class ChatSquareListBean extends BaseBean {

    /**
     * Entries here are RoomListBean, while recommend_list and room_list hold FamilyInfo, so these
     * lists use different types and this class never merges them.
     */
    private List<RoomListBean> list;
    private MyroomBean myroom;
    private DialogButton popup;
    private List<FamilyInfo> recommend_list;
    private List<FamilyInfo> room_list;
    private List<TabListBean> tab_list;
    /**
     * A count stored as text; nothing compares it with any list, so it may differ from
     * list.size().
     */
    private String total_count;

    public List<RoomListBean> getList() {
        return list;
    }

    public MyroomBean getMyroom() {
        return myroom;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public List<FamilyInfo> getRecommend_list() {
        return recommend_list;
    }

    public List<FamilyInfo> getRoom_list() {
        return room_list;
    }

    public List<TabListBean> getTab_list() {
        return tab_list;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setList(List<RoomListBean> list) {
        this.list = list;
    }

    public void setMyroom(MyroomBean myroom) {
        this.myroom = myroom;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setRecommend_list(List<FamilyInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setRoom_list(List<FamilyInfo> room_list) {
        this.room_list = room_list;
    }

    public void setTab_list(List<TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public static class RoomListBean implements Serializable {

        private String avatar;
        private String backgroud;
        /**
         * count and max_users are both text, so comparing them needs parsing first: as Strings
         * "10" sorts before "8", while as numbers 8 is less than 10.
         */
        private String count;
        private String end_color;
        /**
         * is_admin and is_nobility are flags held as text, so a check must compare strings rather
         * than test a boolean.
         */
        private String is_admin;
        private String is_nobility;
        private String max_users;
        private String name;
        private String room_id;
        // 是否显示空投
        private int show_airdrop_icon;
        /**
         * Pairs with end_color; both are plain strings with no format check, and either may be
         * null on its own.
         */
        private String start_color;

        public String getAvatar() {
            return avatar;
        }

        public String getBackgroud() {
            return backgroud;
        }

        public String getCount() {
            return count;
        }

        public String getEnd_color() {
            return end_color;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public String getMax_users() {
            return max_users;
        }

        public String getName() {
            return name;
        }

        public String getRoom_id() {
            return room_id;
        }

        /**
         * As a primitive int this reads 0 when never set, unlike the String fields, which read
         * null, so an unset value looks the same as an explicit 0.
         */
        public int getShow_airdrop_icon() {
            return show_airdrop_icon;
        }

        public String getStart_color() {
            return start_color;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setEnd_color(String end_color) {
            this.end_color = end_color;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public void setMax_users(String max_users) {
            this.max_users = max_users;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setShow_airdrop_icon(int show_airdrop_icon) {
            this.show_airdrop_icon = show_airdrop_icon;
        }

        public void setStart_color(String start_color) {
            this.start_color = start_color;
        }
    }

    /**
     * Holds one room's id, room_id, name, logo and backgroud, all Strings; id and room_id are
     * separate fields and nothing here keeps them equal.
     */
    public static class MyroomBean implements Serializable {

        private String backgroud;
        private String id;
        private String logo;
        private String name;
        private String room_id;

        public String getBackgroud() {
            return backgroud;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }

    /**
     * Describes one tab through name, show_loc and tab, all Strings with no parsing or checks.
     */
    public static class TabListBean implements Serializable {

        private String name;
        private String show_loc;
        private String tab;

        public String getName() {
            return name;
        }

        public String getShow_loc() {
            return show_loc;
        }

        public String getTab() {
            return tab;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow_loc(String show_loc) {
            this.show_loc = show_loc;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }
}
