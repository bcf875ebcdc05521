/*
 * Holds one user's profile as plain values with getters and setters, on top of BaseBean's errno
 * and content, so the same object can also be the whole server answer. Nothing is computed: each
 * getter returns exactly what Gson or a setter last stored, and a key missing from the JSON leaves
 * its String field null and voip_switch at 0.
 */
package com.rensavio.obdario.commonlibrary.bean;

/**
 * The common part of a user's profile that every module reads (id, names, avatar and its frame,
 * gender and age, remark, intimacy "friendly" value, follow state, online state...). The app's
 * own user class adds the rest. Gson fills it from the server's user objects.
 */
public class MsUserInfoBean extends BaseBean {

    /**
     * Field names double as the JSON keys Gson reads by default, so renaming a field makes that
     * key stop being read.
     */
    private String userid;
    private String nickname;
    private String username;
    private String avatar;
    private String avatar_large;
    private String avatar_verify;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    /**
     * gender and age arrive as strings, so callers compare or parse the text themselves; an absent
     * or non-numeric age is not caught here.
     */
    private String gender;
    private String age;
    private String remark;
    private String friendly;
    /**
     * isfollowed and the other flag-like fields below are kept as raw strings, and this class
     * gives no meaning to their values.
     */
    private String isfollowed;
    private String handle_notice;
    /**
     * The three last_online_time fields are stored independently; nothing here keeps them
     * consistent or formats the time.
     */
    private String last_online_time;
    private String last_online_time_setting;
    private String last_online_time_title;
    private String retract;
    private String distance;
    private String registertime;
    private String is_angel;
    /**
     * unreceived_config is an object from the chat model rather than text; because BaseBean is
     * Serializable, Java-serializing this bean also writes this object, so its class has to be
     * Serializable too.
     */
    private com.obdario.chat.model.bean.UnReceivedConfig unreceived_config;
    private String no_heart_box;
    private String video_redpoint;
    private String is_red_name;
    private String wings_level;
    /**
     * voip_switch is the only int field: a missing key reads as 0, and a non-numeric JSON value
     * makes the parse fail instead of keeping the text, so through GsonParse the whole bean reads
     * as null.
     */
    private int voip_switch;

    /**
     * Getters return the stored value with no default, so any of them may be null for a partly
     * filled profile.
     */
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public String getLast_online_time_setting() {
        return last_online_time_setting;
    }

    public void setLast_online_time_setting(String last_online_time_setting) {
        this.last_online_time_setting = last_online_time_setting;
    }

    public String getLast_online_time_title() {
        return last_online_time_title;
    }

    public void setLast_online_time_title(String last_online_time_title) {
        this.last_online_time_title = last_online_time_title;
    }

    public String getRetract() {
        return retract;
    }

    public void setRetract(String retract) {
        this.retract = retract;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    /**
     * Returns the stored nested object itself, so changes made to it show through this bean.
     */
    public com.obdario.chat.model.bean.UnReceivedConfig getUnreceived_config() {
        return unreceived_config;
    }

    public void setUnreceived_config(com.obdario.chat.model.bean.UnReceivedConfig unreceived_config) {
        this.unreceived_config = unreceived_config;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public void setIs_red_name(String is_red_name) {
        this.is_red_name = is_red_name;
    }

    public String getWings_level() {
        return wings_level;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    /**
     * A 0 here can come from an explicit 0 sent by the server or from an absent key.
     */
    public int getVoip_switch() {
        return voip_switch;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }
}
