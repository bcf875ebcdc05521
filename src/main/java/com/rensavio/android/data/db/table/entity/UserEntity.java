/*
 * Holds one user's profile record as a plain mutable object: a boxed Long key, one int field and
 * 109 String fields. Each field has a getter that returns the stored value and a setter that
 * overwrites it with no check. No method reads or writes more than one field, so members share no
 * state and need no call order. An object is filled either by the no-argument constructor followed
 * by setters, or in one step by the all-argument constructor, whose parameters follow the field
 * declaration order exactly. Every field but two is a String whatever its value looks like, so any
 * parsing, defaulting or validation happens in the code that reads it.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_detial" (greenDAO entity; the DAO is greendao.UserEntityDao).
 */
public class UserEntity extends DBEntity {

    /**
     * Fixed version tag for Java serialization, which reads it only if the class is Serializable,
     * and that could only come through DBEntity. Keeping it at 1L while fields are added or
     * removed lets older serialized forms still load, with new fields left at their defaults.
     * Changing the number makes those older forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long rather than long, so it can be null. An object built by the no-argument
     * constructor has _id null, and a caller can test that to tell it from an object whose key has
     * been set. A primitive would default to 0 and hide the difference.
     */
    private Long _id;
    /**
     * From here on, each String field stores text exactly as handed to its setter or to the
     * constructor; null, empty and any other string are kept unchanged. A field holding a number
     * must be parsed by its reader: Integer.parseInt("12") gives 12, while null or "" throws
     * NumberFormatException.
     */
    private String goldcoin;
    private String hobby;
    private String job;
    private String gift_num;
    private String tuhao_value;
    private String star_level;
    private String voice_value;
    /**
     * Kept as text, not as a numeric or date type. Any arithmetic on it first needs a parse, and a
     * value stored as "" or null fails that parse rather than reading as zero.
     */
    private String cdr_time;
    private String allow_call;
    private String tuhao_honor;
    private String charm_honor;
    private String receive_pictrue;
    private String vip_level;
    private String avatar_verify;
    private String msg_style;
    private String medal_img;
    private String soundsign_praised;
    private String soundsignpraise;
    private String privilege_gold_level;
    private String privilege_purple_level;
    private String privilege_red_level;
    private String isliveing;
    private String playurl;
    private String roomid;
    private String listincome;
    private String listguild;
    private String guildname;
    private String truenameverify;
    private String canlive;
    private String usersend_call;
    private String usersend_img;
    private String usersend_private_image;
    private String usersend_video;
    private String usersend_msg;
    private String user_livecar;
    private String family;
    private String display;
    private String height;
    private String education;
    private String isfavorited;
    private String zhouxing;
    private String startimg;
    private String isliver;
    private String duration_verify;
    private String signsound_verify;
    private String xingguang;
    private String nobility_name;
    private String nobility_level;
    private String img_info;
    private String charminfo_url;
    private String richinfo_url;
    private String real_position;
    /**
     * The value is one String; any item structure inside it is not modelled here, so splitting or
     * counting items falls to whoever reads it.
     */
    private String invisible_list;
    private String badge_invisible_status;
    private String watch_angle;
    private String nobility_page;
    private String private_live;
    private String private_button;
    private String is_chatters;
    private String show_video;
    private String message_tips_content;
    private String message_tips_image;
    private String message_tips_tag;
    private String friendly_icon_show;
    private String friendly_url;
    private String friendly;
    private String msglist_redheart_show;
    private String accost_timestamp;
    /**
     * The only primitive field and the only non-String besides _id. It cannot hold null and is 0
     * after the no-argument constructor, so a stored 0 cannot be told apart from a field that was
     * never set.
     */
    private int from_type;
    private String msglist_friendly;
    private String remark_nearby;
    private String crown;
    /**
     * Stored as a single String, with no separate parts and no check on format, so any components
     * inside it must be extracted by the caller.
     */
    private String location;
    private String registertime;
    private String car_icon;
    private String is_red_name_list;
    private String show_tree;
    private String video_redpoint;
    private String msglist_hollow_show;
    private String isfollowed;
    private String love_crystal_icon;
    private String love_looks_icon;
    private String medal_position;
    private String gift_expire;
    private String light_icon;
    private String marriage_icon;
    private String stone_icon;
    private String same_day_icon;
    private String face_num;
    /**
     * Kept as one unparsed String whatever its content. Nothing here checks or parses it, so a
     * reader expecting structured text must handle null, empty and malformed values itself.
     */
    private String ext_json;
    private String super_num_level;
    private String cp_user_id;
    private String cp_list_icon;
    private String love_tree_icon;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String ring_icon;
    private String newslist_heart_icon;
    private String list_ring_icon;
    private String no_heart_box;
    private String wings_level;
    private String guard_each_other_icon;
    private String call_icon;
    private String time_video;
    private String support_video;
    /**
     * Held as text, so two ids must be compared with equals, not ==. "0042" and "42" are different
     * values here even though both parse to 42.
     */
    private String userid;
    private String username;
    /**
     * Unlike the underscore-separated names around it, this field is camel case, and its accessors
     * are getRemarkName and setRemarkName. Any code that derives accessor names from field names
     * must take it as it stands.
     */
    private String remarkName;
    private String pictrues;
    private String following;

    /**
     * Leaves every String and _id null and from_type 0. An object made this way needs its setters
     * called before any reader can rely on a value.
     */
    public UserEntity() {
    }

    /**
     * Assigns all 111 values in one call, in the same order as the field declarations: _id first,
     * from_type 70th and following last. Because 109 of the parameters are String, swapping two of
     * them still compiles and silently stores each value in the other's field; only from_type, the
     * sole int, is checked by the compiler. Adding or removing a field means changing the
     * declaration, this parameter list and the assignment list at the same position, or every
     * later value shifts.
     */
    public UserEntity(Long _id, String goldcoin, String hobby, String job, String gift_num, String tuhao_value, String star_level, String voice_value, String cdr_time, String allow_call, String tuhao_honor, String charm_honor, String receive_pictrue, String vip_level, String avatar_verify, String msg_style, String medal_img, String soundsign_praised, String soundsignpraise, String privilege_gold_level, String privilege_purple_level, String privilege_red_level, String isliveing, String playurl, String roomid, String listincome, String listguild, String guildname, String truenameverify, String canlive, String usersend_call, String usersend_img, String usersend_private_image, String usersend_video, String usersend_msg, String user_livecar, String family, String display, String height, String education, String isfavorited, String zhouxing, String startimg, String isliver, String duration_verify, String signsound_verify, String xingguang, String nobility_name, String nobility_level, String img_info, String charminfo_url, String richinfo_url, String real_position, String invisible_list, String badge_invisible_status, String watch_angle, String nobility_page, String private_live, String private_button, String is_chatters, String show_video, String message_tips_content, String message_tips_image, String message_tips_tag, String friendly_icon_show, String friendly_url, String friendly, String msglist_redheart_show, String accost_timestamp, int from_type, String msglist_friendly, String remark_nearby, String crown, String location, String registertime, String car_icon, String is_red_name_list, String show_tree, String video_redpoint, String msglist_hollow_show, String isfollowed, String love_crystal_icon, String love_looks_icon, String medal_position, String gift_expire, String light_icon, String marriage_icon, String stone_icon, String same_day_icon, String face_num, String ext_json, String super_num_level, String cp_user_id, String cp_list_icon, String love_tree_icon, String avatar_frame_image, String avatar_frame_image_anim, String ring_icon, String newslist_heart_icon, String list_ring_icon, String no_heart_box, String wings_level, String guard_each_other_icon, String call_icon, String time_video, String support_video, String userid, String username, String remarkName, String pictrues, String following) {
        // Stores _id as given. Passing null yields an object with no key, the same state the
        // no-argument constructor leaves.
        this._id = _id;
        this.goldcoin = goldcoin;
        this.hobby = hobby;
        this.job = job;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.star_level = star_level;
        this.voice_value = voice_value;
        this.cdr_time = cdr_time;
        this.allow_call = allow_call;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.receive_pictrue = receive_pictrue;
        this.vip_level = vip_level;
        this.avatar_verify = avatar_verify;
        this.msg_style = msg_style;
        this.medal_img = medal_img;
        this.soundsign_praised = soundsign_praised;
        this.soundsignpraise = soundsignpraise;
        this.privilege_gold_level = privilege_gold_level;
        this.privilege_purple_level = privilege_purple_level;
        this.privilege_red_level = privilege_red_level;
        this.isliveing = isliveing;
        this.playurl = playurl;
        this.roomid = roomid;
        this.listincome = listincome;
        this.listguild = listguild;
        this.guildname = guildname;
        this.truenameverify = truenameverify;
        this.canlive = canlive;
        this.usersend_call = usersend_call;
        this.usersend_img = usersend_img;
        this.usersend_private_image = usersend_private_image;
        this.usersend_video = usersend_video;
        this.usersend_msg = usersend_msg;
        this.user_livecar = user_livecar;
        this.family = family;
        this.display = display;
        this.height = height;
        this.education = education;
        this.isfavorited = isfavorited;
        this.zhouxing = zhouxing;
        this.startimg = startimg;
        this.isliver = isliver;
        this.duration_verify = duration_verify;
        this.signsound_verify = signsound_verify;
        this.xingguang = xingguang;
        this.nobility_name = nobility_name;
        this.nobility_level = nobility_level;
        this.img_info = img_info;
        this.charminfo_url = charminfo_url;
        this.richinfo_url = richinfo_url;
        this.real_position = real_position;
        this.invisible_list = invisible_list;
        this.badge_invisible_status = badge_invisible_status;
        this.watch_angle = watch_angle;
        this.nobility_page = nobility_page;
        this.private_live = private_live;
        this.private_button = private_button;
        this.is_chatters = is_chatters;
        this.show_video = show_video;
        this.message_tips_content = message_tips_content;
        this.message_tips_image = message_tips_image;
        this.message_tips_tag = message_tips_tag;
        this.friendly_icon_show = friendly_icon_show;
        this.friendly_url = friendly_url;
        this.friendly = friendly;
        this.msglist_redheart_show = msglist_redheart_show;
        this.accost_timestamp = accost_timestamp;
        // The parameter is a primitive int. A caller holding a null Integer gets a
        // NullPointerException at the call site, before this line runs.
        this.from_type = from_type;
        this.msglist_friendly = msglist_friendly;
        this.remark_nearby = remark_nearby;
        this.crown = crown;
        this.location = location;
        this.registertime = registertime;
        this.car_icon = car_icon;
        this.is_red_name_list = is_red_name_list;
        this.show_tree = show_tree;
        this.video_redpoint = video_redpoint;
        this.msglist_hollow_show = msglist_hollow_show;
        this.isfollowed = isfollowed;
        this.love_crystal_icon = love_crystal_icon;
        this.love_looks_icon = love_looks_icon;
        this.medal_position = medal_position;
        this.gift_expire = gift_expire;
        this.light_icon = light_icon;
        this.marriage_icon = marriage_icon;
        this.stone_icon = stone_icon;
        this.same_day_icon = same_day_icon;
        this.face_num = face_num;
        this.ext_json = ext_json;
        this.super_num_level = super_num_level;
        this.cp_user_id = cp_user_id;
        this.cp_list_icon = cp_list_icon;
        this.love_tree_icon = love_tree_icon;
        this.avatar_frame_image = avatar_frame_image;
        this.avatar_frame_image_anim = avatar_frame_image_anim;
        this.ring_icon = ring_icon;
        this.newslist_heart_icon = newslist_heart_icon;
        this.list_ring_icon = list_ring_icon;
        this.no_heart_box = no_heart_box;
        this.wings_level = wings_level;
        this.guard_each_other_icon = guard_each_other_icon;
        this.call_icon = call_icon;
        this.time_video = time_video;
        this.support_video = support_video;
        this.userid = userid;
        this.username = username;
        this.remarkName = remarkName;
        this.pictrues = pictrues;
        // The number of assignments must stay equal to the number of fields. A field left out of
        // this list would keep null (or 0 for from_type) even though a value was passed for it.
        this.following = following;
    }

    /**
     * Returns the boxed key as stored. Unboxing it while it is still null, as in long id =
     * get_id(), throws NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Accepts null, which clears the key back to the unset state.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Like every getter below, returns the field as stored with no default. A never-set field
     * comes back null, not "", so callers that display or parse it must check for null first.
     */
    public String getGoldcoin() {
        return goldcoin;
    }

    /**
     * Like every setter below, overwrites only its own field, with no check. Calling it twice
     * keeps only the second value, and other fields are untouched.
     */
    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getVoice_value() {
        return voice_value;
    }

    public void setVoice_value(String voice_value) {
        this.voice_value = voice_value;
    }

    public String getCdr_time() {
        return cdr_time;
    }

    public void setCdr_time(String cdr_time) {
        this.cdr_time = cdr_time;
    }

    public String getAllow_call() {
        return allow_call;
    }

    public void setAllow_call(String allow_call) {
        this.allow_call = allow_call;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getReceive_pictrue() {
        return receive_pictrue;
    }

    public void setReceive_pictrue(String receive_pictrue) {
        this.receive_pictrue = receive_pictrue;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getMsg_style() {
        return msg_style;
    }

    public void setMsg_style(String msg_style) {
        this.msg_style = msg_style;
    }

    public String getMedal_img() {
        return medal_img;
    }

    public void setMedal_img(String medal_img) {
        this.medal_img = medal_img;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public String getPrivilege_gold_level() {
        return privilege_gold_level;
    }

    public void setPrivilege_gold_level(String privilege_gold_level) {
        this.privilege_gold_level = privilege_gold_level;
    }

    public String getPrivilege_purple_level() {
        return privilege_purple_level;
    }

    public void setPrivilege_purple_level(String privilege_purple_level) {
        this.privilege_purple_level = privilege_purple_level;
    }

    public String getPrivilege_red_level() {
        return privilege_red_level;
    }

    public void setPrivilege_red_level(String privilege_red_level) {
        this.privilege_red_level = privilege_red_level;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getListincome() {
        return listincome;
    }

    public void setListincome(String listincome) {
        this.listincome = listincome;
    }

    public String getListguild() {
        return listguild;
    }

    public void setListguild(String listguild) {
        this.listguild = listguild;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getCanlive() {
        return canlive;
    }

    /**
     * Any string is accepted, and nothing here maps text such as "1" or "true" to a boolean.
     * Readers comparing such values must agree on the exact text; "1".equals(null) is false rather
     * than an error, so comparing with the literal first is null-tolerant.
     */
    public void setCanlive(String canlive) {
        this.canlive = canlive;
    }

    public String getUsersend_call() {
        return usersend_call;
    }

    public void setUsersend_call(String usersend_call) {
        this.usersend_call = usersend_call;
    }

    public String getUsersend_img() {
        return usersend_img;
    }

    public void setUsersend_img(String usersend_img) {
        this.usersend_img = usersend_img;
    }

    public String getUsersend_private_image() {
        return usersend_private_image;
    }

    public void setUsersend_private_image(String usersend_private_image) {
        this.usersend_private_image = usersend_private_image;
    }

    public String getUsersend_video() {
        return usersend_video;
    }

    public void setUsersend_video(String usersend_video) {
        this.usersend_video = usersend_video;
    }

    public String getUsersend_msg() {
        return usersend_msg;
    }

    public void setUsersend_msg(String usersend_msg) {
        this.usersend_msg = usersend_msg;
    }

    public String getUser_livecar() {
        return user_livecar;
    }

    public void setUser_livecar(String user_livecar) {
        this.user_livecar = user_livecar;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getHeight() {
        return height;
    }

    /**
     * No range or format check: setHeight("abc") is stored as is, and only a later parse by a
     * reader would fail on it.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIsfavorited() {
        return isfavorited;
    }

    public void setIsfavorited(String isfavorited) {
        this.isfavorited = isfavorited;
    }

    public String getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(String zhouxing) {
        this.zhouxing = zhouxing;
    }

    public String getStartimg() {
        return startimg;
    }

    public void setStartimg(String startimg) {
        this.startimg = startimg;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public String getXingguang() {
        return xingguang;
    }

    public void setXingguang(String xingguang) {
        this.xingguang = xingguang;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(String invisible_list) {
        this.invisible_list = invisible_list;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public String getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(String watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getPrivate_live() {
        return private_live;
    }

    public void setPrivate_live(String private_live) {
        this.private_live = private_live;
    }

    public String getPrivate_button() {
        return private_button;
    }

    public void setPrivate_button(String private_button) {
        this.private_button = private_button;
    }

    public String getIs_chatters() {
        return is_chatters;
    }

    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    public String getShow_video() {
        return show_video;
    }

    public void setShow_video(String show_video) {
        this.show_video = show_video;
    }

    public String getMessage_tips_content() {
        return message_tips_content;
    }

    public void setMessage_tips_content(String message_tips_content) {
        this.message_tips_content = message_tips_content;
    }

    public String getMessage_tips_image() {
        return message_tips_image;
    }

    public void setMessage_tips_image(String message_tips_image) {
        this.message_tips_image = message_tips_image;
    }

    public String getMessage_tips_tag() {
        return message_tips_tag;
    }

    public void setMessage_tips_tag(String message_tips_tag) {
        this.message_tips_tag = message_tips_tag;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    /**
     * Returned as text. Ordering two of these with String.compareTo is lexical, so "9" sorts after
     * "10"; numeric ordering needs Long.parseLong on each value first.
     */
    public String getAccost_timestamp() {
        return accost_timestamp;
    }

    public void setAccost_timestamp(String accost_timestamp) {
        this.accost_timestamp = accost_timestamp;
    }

    /**
     * Returned as an int, so unlike the other getters it never needs a null check and can be
     * compared with == directly, e.g. getFrom_type() == 0.
     */
    public int getFrom_type() {
        return from_type;
    }

    /**
     * Any int is accepted, negatives included; no range is enforced here.
     */
    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public String getFace_num() {
        return face_num;
    }

    public void setFace_num(String face_num) {
        this.face_num = face_num;
    }

    public String getExt_json() {
        return ext_json;
    }

    /**
     * Stores the new text whole. Replacing it drops any earlier content, since nothing merges old
     * and new values.
     */
    public void setExt_json(String ext_json) {
        this.ext_json = ext_json;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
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

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getNewslist_heart_icon() {
        return newslist_heart_icon;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public String getList_ring_icon() {
        return list_ring_icon;
    }

    public void setList_ring_icon(String list_ring_icon) {
        this.list_ring_icon = list_ring_icon;
    }

    public String getNo_heart_box() {
        return no_heart_box;
    }

    public void setNo_heart_box(String no_heart_box) {
        this.no_heart_box = no_heart_box;
    }

    public String getWings_level() {
        return wings_level;
    }

    public void setWings_level(String wings_level) {
        this.wings_level = wings_level;
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public String getTime_video() {
        return time_video;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Strings are immutable, so handing out the stored reference cannot let a caller change the
     * field; only setUsername or the constructor can.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Returns one String, not a collection. If several items are packed into it, splitting them is
     * left to the caller, and null means nothing was stored.
     */
    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    /**
     * Last accessor pair. As with the rest, getFollowing returns only what setFollowing or the
     * constructor's final parameter stored, or null if neither was called with a value.
     */
    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

}
