/*
 * Holds the state of one room as plain mutable fields, together with three nested serializable
 * types. There is no logic: every getter returns the stored value or reference and every setter
 * overwrites it. Scalar fields, including flags and counts, are kept as text, so callers parse or
 * compare strings and must allow null for any value never set. Collections and nested objects are
 * shared by reference, so edits made through a returned list also change this object.
 */
package com.obdario.live.entity;

import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.find.entity.XingguanEntity;
import java.util.List;

/**
 * Java serialization of a room succeeds only if each non-null object it references is serializable
 * as well; the nested WatchAngel implements Serializable, so it travels with the room.
 */
public class LiveRoomInfo implements java.io.Serializable {
    private String roomid;
    private String userid;
    private String nickname;
    private String avatar;
    private String username;
    private String usernum;
    private String bgpic;
    private String playurl;
    /**
     * status, role and isfollow are free text, and no set of allowed values is enforced here.
     */
    private String status;
    private String role;
    private String isfollow;
    private String notice;
    /**
     * Flag-like values such as enable_cdn, hide_tips and show_connect are Strings, not booleans. A
     * check therefore needs an explicit string comparison, and null must be treated as a case of
     * its own.
     */
    private String enable_cdn;
    private String hide_tips;
    private String live_hide_status;
    private String count_desc;
    private String hot_arrow;
    private String xingguang_arrow;
    private String show_connect;
    private String show_top_global;
    /**
     * Kept as text even though it names a time; a caller scheduling with it must parse it and
     * handle null or non-numeric input.
     */
    private String refresh_pk_time;
    /**
     * mingold and minnum are text too, so any comparison against them needs parsing first.
     */
    private String mingold;
    private String minnum;
    /**
     * The elements are Parcelable as well as Serializable, so this list can be put into a Bundle
     * either way.
     */
    private List<LiveProhibitEntity> prohibit_tips;
    /**
     * Plain strings, unlike prohibit_tips, whose entries each carry a text, a remark and a type.
     */
    private List<String> warning_tips;
    private com.obdario.find.entity.AdLiveEntityList activity_list;
    private com.obdario.common.model.bean.CmdBean hotlist;
    private List<ServerAirDropListBean> airdrop_list;
    private WatchAngel watch_angel;
    private XingguanEntity xingguang;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getEnable_cdn() {
        return enable_cdn;
    }

    public void setEnable_cdn(String enable_cdn) {
        this.enable_cdn = enable_cdn;
    }

    public String getHide_tips() {
        return hide_tips;
    }

    public void setHide_tips(String hide_tips) {
        this.hide_tips = hide_tips;
    }

    public String getLive_hide_status() {
        return live_hide_status;
    }

    public void setLive_hide_status(String live_hide_status) {
        this.live_hide_status = live_hide_status;
    }

    public String getCount_desc() {
        return count_desc;
    }

    public void setCount_desc(String count_desc) {
        this.count_desc = count_desc;
    }

    public String getHot_arrow() {
        return hot_arrow;
    }

    public void setHot_arrow(String hot_arrow) {
        this.hot_arrow = hot_arrow;
    }

    public String getXingguang_arrow() {
        return xingguang_arrow;
    }

    public void setXingguang_arrow(String xingguang_arrow) {
        this.xingguang_arrow = xingguang_arrow;
    }

    public String getShow_connect() {
        return show_connect;
    }

    public void setShow_connect(String show_connect) {
        this.show_connect = show_connect;
    }

    public String getShow_top_global() {
        return show_top_global;
    }

    public void setShow_top_global(String show_top_global) {
        this.show_top_global = show_top_global;
    }

    public String getRefresh_pk_time() {
        return refresh_pk_time;
    }

    public void setRefresh_pk_time(String refresh_pk_time) {
        this.refresh_pk_time = refresh_pk_time;
    }

    public String getMingold() {
        return mingold;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }

    /**
     * Returns the stored list itself, which may be null; adding or removing through it alters this
     * room object directly.
     */
    public List<LiveProhibitEntity> getProhibit_tips() {
        return prohibit_tips;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here.
     */
    public void setProhibit_tips(List<LiveProhibitEntity> prohibit_tips) {
        this.prohibit_tips = prohibit_tips;
    }

    public List<String> getWarning_tips() {
        return warning_tips;
    }

    public void setWarning_tips(List<String> warning_tips) {
        this.warning_tips = warning_tips;
    }

    public com.obdario.find.entity.AdLiveEntityList getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(com.obdario.find.entity.AdLiveEntityList activity_list) {
        this.activity_list = activity_list;
    }

    public com.obdario.common.model.bean.CmdBean getHotlist() {
        return hotlist;
    }

    public void setHotlist(com.obdario.common.model.bean.CmdBean hotlist) {
        this.hotlist = hotlist;
    }

    public List<ServerAirDropListBean> getAirdrop_list() {
        return airdrop_list;
    }

    public void setAirdrop_list(List<ServerAirDropListBean> airdrop_list) {
        this.airdrop_list = airdrop_list;
    }

    /**
     * Null until set, so getWatch_angel().getLive_guard_level() throws a NullPointerException on a
     * room where it was never filled.
     */
    public WatchAngel getWatch_angel() {
        return watch_angel;
    }

    public void setWatch_angel(WatchAngel watch_angel) {
        this.watch_angel = watch_angel;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    /** The viewer's guard ("watch angel") level in this room. */
    public static class WatchAngel implements java.io.Serializable {
        /**
         * Both values are text; the level is neither parsed nor range-checked here.
         */
        private String live_guard_level;
        private String live_guard_icon;

        public String getLive_guard_level() {
            return live_guard_level;
        }

        public void setLive_guard_level(String live_guard_level) {
            this.live_guard_level = live_guard_level;
        }

        public String getLive_guard_icon() {
            return live_guard_icon;
        }

        public void setLive_guard_icon(String live_guard_icon) {
            this.live_guard_icon = live_guard_icon;
        }
    }

    /** An activity banner shown in the room. */
    public static class ActivityItem implements java.io.Serializable {
        /**
         * Public fields with no accessors, read and written directly; all are null on a new
         * instance.
         */
        public String id;
        public String image;
        public String url;
        public String title;
    }

    /** One row of the room's hot list. */
    public static class HotItem implements java.io.Serializable {
        public String userid;
        public String nickname;
        public String avatar;
        /**
         * rank and value are text, so ordering rows by them as numbers needs parsing; sorting the
         * strings directly puts "10" before "9".
         */
        public String rank;
        public String value;
    }
}
