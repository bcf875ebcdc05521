package com.obdario.user.model;

import com.obdario.chat.model.bean.LightInfo;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A user's profile as the server sends it (Gson field names) and as the app caches it. gender is "1" man, "2" woman. */
public class UserInfo extends MsUserInfoBean {
    /** A section of the profile's basic information: rows of texts, how many rows to show. */
    public static class BasicInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String row_limit;
        private List<String> info_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRow_limit() {
            return row_limit;
        }

        public void setRow_limit(String row_limit) {
            this.row_limit = row_limit;
        }

        public List<String> getInfo_list() {
            return info_list;
        }

        public void setInfo_list(List<String> info_list) {
            this.info_list = info_list;
        }
    }

    /** One certification (real name, avatar, car...) of the profile. */
    public static class CertificationInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String title;
        private String icon;
        private String status;
        private String tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /** The notice shown instead of starting the certification: message and one button. */
        public static class NoticeInfo implements Serializable {
            private static final long serialVersionUID = 1L;

            private String message;
            private String button_text;
            private String button_tag;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getButton_text() {
                return button_text;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }

            public String getButton_tag() {
                return button_tag;
            }

            public void setButton_tag(String button_tag) {
                this.button_tag = button_tag;
            }
        }

        private String pic;
        private String invite_type;
        private String invite_type_classify;
        private String popup_type;
        private String verify_type;
        private String toast_message;
        private NoticeInfo notice_info;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getInvite_type() {
            return invite_type;
        }

        public void setInvite_type(String invite_type) {
            this.invite_type = invite_type;
        }

        public String getInvite_type_classify() {
            return invite_type_classify;
        }

        public void setInvite_type_classify(String invite_type_classify) {
            this.invite_type_classify = invite_type_classify;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public void setPopup_type(String popup_type) {
            this.popup_type = popup_type;
        }

        public String getVerify_type() {
            return verify_type;
        }

        public void setVerify_type(String verify_type) {
            this.verify_type = verify_type;
        }

        public String getToast_message() {
            return toast_message;
        }

        public void setToast_message(String toast_message) {
            this.toast_message = toast_message;
        }

        public NoticeInfo getNotice_info() {
            return notice_info;
        }

        public void setNotice_info(NoticeInfo notice_info) {
            this.notice_info = notice_info;
        }
    }

    /** The user's couple (cp) relation with the chat partner. */
    public static class CpInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String cp_user_id;
        private String cp_value;
        private String cp_value_desc;
        private String icon;

        public String getCp_user_id() {
            return cp_user_id;
        }

        public void setCp_user_id(String cp_user_id) {
            this.cp_user_id = cp_user_id;
        }

        public String getCp_value() {
            return cp_value;
        }

        public void setCp_value(String cp_value) {
            this.cp_value = cp_value;
        }

        public String getCp_value_desc() {
            return cp_value_desc;
        }

        public void setCp_value_desc(String cp_value_desc) {
            this.cp_value_desc = cp_value_desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        private String cp_level_tag;
        private String cp_level_icon;
        private String cp_level_desc;

        /** The link opened from the couple's level badge. */
        public String getCp_level_tag() {
            return cp_level_tag;
        }

        public String getCp_level_icon() {
            return cp_level_icon;
        }

        public String getCp_level_desc() {
            return cp_level_desc;
        }
    }

    /** Whether the chat partner is in an intimacy relation ("1"). */
    public static class IntimacyConf implements Serializable {
        private static final long serialVersionUID = 1L;

        private String is_intimacy;
        private String level;
        /** "1": the chat settings offer the "show among intimate people" switch. */
        private String show;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getIs_intimacy() {
            return is_intimacy;
        }

        public void setIs_intimacy(String is_intimacy) {
            this.is_intimacy = is_intimacy;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /** What the user asks of a partner. */
    public static class MarriageCondition implements Serializable {
        private static final long serialVersionUID = 1L;

        /** One condition: the text shown (name) and the value sent to the server (e.g. "20|30"). */
        public static class MarriageConditionData implements Serializable {
            private static final long serialVersionUID = 1L;

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        private MarriageConditionData marriage_age;
        private MarriageConditionData marriage_height;
        private MarriageConditionData marriage_location;
        private MarriageConditionData marriage_income;
        private MarriageConditionData marriage_education;

        public MarriageConditionData getMarriage_age() {
            return marriage_age;
        }

        public void setMarriage_age(MarriageConditionData marriage_age) {
            this.marriage_age = marriage_age;
        }

        public MarriageConditionData getMarriage_height() {
            return marriage_height;
        }

        public void setMarriage_height(MarriageConditionData marriage_height) {
            this.marriage_height = marriage_height;
        }

        public MarriageConditionData getMarriage_location() {
            return marriage_location;
        }

        public void setMarriage_location(MarriageConditionData marriage_location) {
            this.marriage_location = marriage_location;
        }

        public MarriageConditionData getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(MarriageConditionData marriage_income) {
            this.marriage_income = marriage_income;
        }

        public MarriageConditionData getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(MarriageConditionData marriage_education) {
            this.marriage_education = marriage_education;
        }
    }

    /** A tip shown under a chat message (e.g. earnings): its text, image and status. */
    public static class MessageTips implements Serializable {
        private static final long serialVersionUID = 1L;

        private String content;
        private String image;
        private String realImage;
        private String status;
        private String tag;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRealImage() {
            return realImage;
        }

        public void setRealImage(String realImage) {
            this.realImage = realImage;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /** The user's nobility level and its images. */
    public static class NobilityInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nobility_level;
        private String img_info;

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
    }

    /** The car the user shows. */
    public static class Car implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String pic;
        private String my_icon_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMy_icon_image() {
            return my_icon_image;
        }

        public void setMy_icon_image(String my_icon_image) {
            this.my_icon_image = my_icon_image;
        }
    }

    /** The love-tree activity entry of the profile. */
    public static class LoveTree implements Serializable {
        private static final long serialVersionUID = 1L;

        private String act_img;
        private String act_url;

        public String getAct_img() {
            return act_img;
        }

        public void setAct_img(String act_img) {
            this.act_img = act_img;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }
    }

    private String richinfo_url;
    private String charminfo_url;
    private String xingguang_url;
    private String gold;
    private String is_red_name_mytop;
    private String guildname;
    private String crown;
    private String I_like_sum;
    private String like_sum;
    private String friend_num;
    private String following;
    private String super_num_level;
    private String cp_list_icon;
    private String mobile;
    private String cp_user_id;
    private String call_icon;
    private String guard_each_other_icon;
    private String ring_icon;
    private String same_day_icon;
    private String stone_icon;
    private String marriage_icon;
    private String light_icon;
    private String love_crystal_icon;
    private String show_tree;
    private String love_tree_icon;
    private String newslist_heart_icon;
    private String msglist_redheart_show;
    private String msglist_hollow_show;
    private String love_looks_icon;
    private String invite_code;
    private String birthday;
    private String signtext;
    private String hobby;
    private String job;
    private String education;
    private String remark_nearby;
    private String signsound;
    private String signsoundtime;
    private String location;
    private String nobility_level;
    private String truenameverify;
    private String car_icon;
    private String is_red_name_list;
    private String userpage_introduce_style;
    private String userpage_introduce_material_style;
    private String userpage_text_color;
    private String userpage_auth_style;
    private String light_tag;
    private String medal_position;
    private String show_nobility_port;
    private String tag_line_num;
    private String isliver;
    private String isliveing;
    private String soundsign_praised;
    private String soundsignpraise;
    private com.obdario.nearby.entity.UserBaseInfo.Watchangle watch_angle;
    private String tuhao_value;
    private String charm;
    private String be_light_desc;
    private String be_light_num;
    private String be_light_tag;
    private String praise_sum;
    private UserSuperNumber super_number;
    private String show_redbag_icon;
    private String pictrues;
    private String comefrom;
    private String signsoundstatus;
    private String ext_university;
    private String change_gender_entrance;
    private String is_edit_birthday;
    private String real_position;
    private String height;
    private String ext_marital;
    private String ext_income;
    private String ext_weight;
    private String hometown_p;
    private String hometown_c;
    private String ext_living;
    private String ext_house;
    private String ext_car;
    private String show_mobile;
    private String ext_shape;
    private String ext_charm_part;
    private String ext_drink;
    private String ext_smoke;
    private String ext_cook;
    private String ext_premarital_cohabitation;
    private String ext_appointment;
    private String roomid;
    private String flag;
    private String id;
    private String name;
    private String remarkAndNickName;
    private String support_video;
    private String show_grey;
    private String type;
    private int apiRetryCount;
    private boolean fromCache;
    private List<Privacy> invisible_list;
    private List ext_tags;
    private List<String> ext_sport;
    private List<String> ext_music;
    private List<String> ext_food;
    private List<String> ext_movie;
    private List<String> ext_book;
    private List<String> ext_tour;
    private List<String> ext_hobbys;
    private BasicInfo basic_info;
    private List<CertificationInfo> certification_info;
    private List<LiveZhouxing> zhouxing;
    private List<String> icon_list;
    private List<AdInfo> activity_list;
    private UserFitDegreeBean hehun_info;
    private MarriageCondition marriage_conditions;
    private MessageTips message_tips;
    private NobilityInfo nobility_info;
    private UserHonor tuhao_honor;
    private UserHonor charm_honor;
    private XingguanEntity xingguang;
    private RingInfoBean ring_info;
    private Car car;
    private FamilyInfo family;
    private IntimacyConf intimacy_conf;
    private CpInfoBean cp_info;
    private LightInfo light_info;
    private LoveTree love_tree;
    private UserAvatarFrameBean avatar_frame;

    public static final String MAN = "1";
    public static final String WOMAN = "2";
    public static final String UNKNOWN_SEX = "0";

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIs_red_name_mytop() {
        return is_red_name_mytop;
    }

    public void setIs_red_name_mytop(String is_red_name_mytop) {
        this.is_red_name_mytop = is_red_name_mytop;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getI_like_sum() {
        return I_like_sum;
    }

    public void setI_like_sum(String I_like_sum) {
        this.I_like_sum = I_like_sum;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getCp_list_icon() {
        return cp_list_icon;
    }

    public void setCp_list_icon(String cp_list_icon) {
        this.cp_list_icon = cp_list_icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public String getCall_icon() {
        return call_icon;
    }

    public void setCall_icon(String call_icon) {
        this.call_icon = call_icon;
    }

    public String getGuard_each_other_icon() {
        return guard_each_other_icon;
    }

    public void setGuard_each_other_icon(String guard_each_other_icon) {
        this.guard_each_other_icon = guard_each_other_icon;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getSame_day_icon() {
        return same_day_icon;
    }

    public void setSame_day_icon(String same_day_icon) {
        this.same_day_icon = same_day_icon;
    }

    public String getStone_icon() {
        return stone_icon;
    }

    public void setStone_icon(String stone_icon) {
        this.stone_icon = stone_icon;
    }

    public String getMarriage_icon() {
        return marriage_icon;
    }

    public void setMarriage_icon(String marriage_icon) {
        this.marriage_icon = marriage_icon;
    }

    public String getLight_icon() {
        return light_icon;
    }

    public void setLight_icon(String light_icon) {
        this.light_icon = light_icon;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getLove_tree_icon() {
        return love_tree_icon;
    }

    public void setLove_tree_icon(String love_tree_icon) {
        this.love_tree_icon = love_tree_icon;
    }

    public String getNewslist_heart_icon() {
        return newslist_heart_icon;
    }

    public void setNewslist_heart_icon(String newslist_heart_icon) {
        this.newslist_heart_icon = newslist_heart_icon;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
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

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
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

    public String getUserpage_introduce_style() {
        return userpage_introduce_style;
    }

    public void setUserpage_introduce_style(String userpage_introduce_style) {
        this.userpage_introduce_style = userpage_introduce_style;
    }

    public String getUserpage_introduce_material_style() {
        return userpage_introduce_material_style;
    }

    public void setUserpage_introduce_material_style(String userpage_introduce_material_style) {
        this.userpage_introduce_material_style = userpage_introduce_material_style;
    }

    public String getUserpage_text_color() {
        return userpage_text_color;
    }

    public void setUserpage_text_color(String userpage_text_color) {
        this.userpage_text_color = userpage_text_color;
    }

    public String getUserpage_auth_style() {
        return userpage_auth_style;
    }

    public void setUserpage_auth_style(String userpage_auth_style) {
        this.userpage_auth_style = userpage_auth_style;
    }

    public String getLight_tag() {
        return light_tag;
    }

    public void setLight_tag(String light_tag) {
        this.light_tag = light_tag;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }

    public String getShow_nobility_port() {
        return show_nobility_port;
    }

    public void setShow_nobility_port(String show_nobility_port) {
        this.show_nobility_port = show_nobility_port;
    }

    public String getTag_line_num() {
        return tag_line_num;
    }

    public void setTag_line_num(String tag_line_num) {
        this.tag_line_num = tag_line_num;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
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

    public com.obdario.nearby.entity.UserBaseInfo.Watchangle getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(com.obdario.nearby.entity.UserBaseInfo.Watchangle watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getBe_light_desc() {
        return be_light_desc;
    }

    public void setBe_light_desc(String be_light_desc) {
        this.be_light_desc = be_light_desc;
    }

    public String getBe_light_num() {
        return be_light_num;
    }

    public void setBe_light_num(String be_light_num) {
        this.be_light_num = be_light_num;
    }

    public String getBe_light_tag() {
        return be_light_tag;
    }

    public void setBe_light_tag(String be_light_tag) {
        this.be_light_tag = be_light_tag;
    }

    public String getPraise_sum() {
        return praise_sum;
    }

    public void setPraise_sum(String praise_sum) {
        this.praise_sum = praise_sum;
    }

    public UserSuperNumber getSuper_number() {
        return super_number;
    }

    public void setSuper_number(UserSuperNumber super_number) {
        this.super_number = super_number;
    }

    public String getShow_redbag_icon() {
        return show_redbag_icon;
    }

    public void setShow_redbag_icon(String show_redbag_icon) {
        this.show_redbag_icon = show_redbag_icon;
    }

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    /** The university picked in the profile editor (its name also goes to ext_university). */
    private com.obdario.common.entity.UniversityBean universityBean;

    public com.obdario.common.entity.UniversityBean getUniversityBean() {
        return universityBean;
    }

    public void setUniversityBean(com.obdario.common.entity.UniversityBean universityBean) {
        this.universityBean = universityBean;
    }

    public String getExt_university() {
        return ext_university;
    }

    public void setExt_university(String ext_university) {
        this.ext_university = ext_university;
    }

    public String getChange_gender_entrance() {
        return change_gender_entrance;
    }

    public void setChange_gender_entrance(String change_gender_entrance) {
        this.change_gender_entrance = change_gender_entrance;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getExt_marital() {
        return ext_marital;
    }

    public void setExt_marital(String ext_marital) {
        this.ext_marital = ext_marital;
    }

    public String getExt_income() {
        return ext_income;
    }

    public void setExt_income(String ext_income) {
        this.ext_income = ext_income;
    }

    public String getExt_weight() {
        return ext_weight;
    }

    public void setExt_weight(String ext_weight) {
        this.ext_weight = ext_weight;
    }

    public String getHometown_p() {
        return hometown_p;
    }

    public void setHometown_p(String hometown_p) {
        this.hometown_p = hometown_p;
    }

    public String getHometown_c() {
        return hometown_c;
    }

    public void setHometown_c(String hometown_c) {
        this.hometown_c = hometown_c;
    }

    public String getExt_living() {
        return ext_living;
    }

    public void setExt_living(String ext_living) {
        this.ext_living = ext_living;
    }

    public String getExt_house() {
        return ext_house;
    }

    public void setExt_house(String ext_house) {
        this.ext_house = ext_house;
    }

    public String getExt_car() {
        return ext_car;
    }

    public void setExt_car(String ext_car) {
        this.ext_car = ext_car;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public void setShow_mobile(String show_mobile) {
        this.show_mobile = show_mobile;
    }

    public String getExt_shape() {
        return ext_shape;
    }

    public void setExt_shape(String ext_shape) {
        this.ext_shape = ext_shape;
    }

    public String getExt_charm_part() {
        return ext_charm_part;
    }

    public void setExt_charm_part(String ext_charm_part) {
        this.ext_charm_part = ext_charm_part;
    }

    public String getExt_drink() {
        return ext_drink;
    }

    public void setExt_drink(String ext_drink) {
        this.ext_drink = ext_drink;
    }

    public String getExt_smoke() {
        return ext_smoke;
    }

    public void setExt_smoke(String ext_smoke) {
        this.ext_smoke = ext_smoke;
    }

    public String getExt_cook() {
        return ext_cook;
    }

    public void setExt_cook(String ext_cook) {
        this.ext_cook = ext_cook;
    }

    public String getExt_premarital_cohabitation() {
        return ext_premarital_cohabitation;
    }

    public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
        this.ext_premarital_cohabitation = ext_premarital_cohabitation;
    }

    public String getExt_appointment() {
        return ext_appointment;
    }

    public void setExt_appointment(String ext_appointment) {
        this.ext_appointment = ext_appointment;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkAndNickName() {
        return remarkAndNickName;
    }

    public void setRemarkAndNickName(String remarkAndNickName) {
        this.remarkAndNickName = remarkAndNickName;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    public String getShow_grey() {
        return show_grey;
    }

    public void setShow_grey(String show_grey) {
        this.show_grey = show_grey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getApiRetryCount() {
        return apiRetryCount;
    }

    public void setApiRetryCount(int apiRetryCount) {
        this.apiRetryCount = apiRetryCount;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public List<Privacy> getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(List<Privacy> invisible_list) {
        this.invisible_list = invisible_list;
    }

    public List getExt_tags() {
        return ext_tags;
    }

    public void setExt_tags(List ext_tags) {
        this.ext_tags = ext_tags;
    }

    public List<String> getExt_sport() {
        return ext_sport;
    }

    public void setExt_sport(List<String> ext_sport) {
        this.ext_sport = ext_sport;
    }

    public List<String> getExt_music() {
        return ext_music;
    }

    public void setExt_music(List<String> ext_music) {
        this.ext_music = ext_music;
    }

    public List<String> getExt_food() {
        return ext_food;
    }

    public void setExt_food(List<String> ext_food) {
        this.ext_food = ext_food;
    }

    public List<String> getExt_movie() {
        return ext_movie;
    }

    public void setExt_movie(List<String> ext_movie) {
        this.ext_movie = ext_movie;
    }

    public List<String> getExt_book() {
        return ext_book;
    }

    public void setExt_book(List<String> ext_book) {
        this.ext_book = ext_book;
    }

    public List<String> getExt_tour() {
        return ext_tour;
    }

    public void setExt_tour(List<String> ext_tour) {
        this.ext_tour = ext_tour;
    }

    public List<String> getExt_hobbys() {
        return ext_hobbys;
    }

    public void setExt_hobbys(List<String> ext_hobbys) {
        this.ext_hobbys = ext_hobbys;
    }

    public BasicInfo getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(BasicInfo basic_info) {
        this.basic_info = basic_info;
    }

    public List<CertificationInfo> getCertification_info() {
        return certification_info;
    }

    public void setCertification_info(List<CertificationInfo> certification_info) {
        this.certification_info = certification_info;
    }

    public List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    public List<String> getIcon_list() {
        return icon_list;
    }

    public void setIcon_list(List<String> icon_list) {
        this.icon_list = icon_list;
    }

    public List<AdInfo> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(List<AdInfo> activity_list) {
        this.activity_list = activity_list;
    }

    public UserFitDegreeBean getHehun_info() {
        return hehun_info;
    }

    public void setHehun_info(UserFitDegreeBean hehun_info) {
        this.hehun_info = hehun_info;
    }

    public MarriageCondition getMarriage_conditions() {
        return marriage_conditions;
    }

    public void setMarriage_conditions(MarriageCondition marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public MessageTips getMessage_tips() {
        return message_tips;
    }

    public void setMessage_tips(MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public NobilityInfo getNobility_info() {
        return nobility_info;
    }

    public void setNobility_info(NobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    public UserHonor getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(UserHonor tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public UserHonor getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(UserHonor charm_honor) {
        this.charm_honor = charm_honor;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public void setRing_info(RingInfoBean ring_info) {
        this.ring_info = ring_info;
    }

    /** How many users follow this user (the fan count). */
    private String followers;

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    /**
     * Takes the car a live room reports as the user's mounted car: its id and picture. The "my"
     * icon is kept when it is still the same car.
     */
    public void setCar(com.obdario.live.entity.LiveCar liveCar) {
        if (liveCar == null) {
            this.car = null;
            return;
        }
        Car updated = new Car();
        updated.setId(liveCar.getId());
        updated.setPic(liveCar.getPic());
        if (this.car != null && this.car.getId() != null && this.car.getId().equals(liveCar.getId())) {
            updated.setMy_icon_image(this.car.getMy_icon_image());
        }
        this.car = updated;
    }

    public FamilyInfo getFamily() {
        return family;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public IntimacyConf getIntimacy_conf() {
        return intimacy_conf;
    }

    public void setIntimacy_conf(IntimacyConf intimacy_conf) {
        this.intimacy_conf = intimacy_conf;
    }

    public CpInfoBean getCp_info() {
        return cp_info;
    }

    public void setCp_info(CpInfoBean cp_info) {
        this.cp_info = cp_info;
    }

    public LightInfo getLight_info() {
        return light_info;
    }

    public void setLight_info(LightInfo light_info) {
        this.light_info = light_info;
    }

    public LoveTree getLove_tree() {
        return love_tree;
    }

    public void setLove_tree(LoveTree love_tree) {
        this.love_tree = love_tree;
    }

    public UserAvatarFrameBean getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(UserAvatarFrameBean avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    // ---- chat title and intimacy texts ----
    /** The text shown beside the intimacy value (e.g. "亲密度"). */
    private String friendly_ext;
    /** "1": the intimacy icon is shown in the chat title, "0" not yet. */
    private String friendly_icon_show;
    /** Intimacy value from which the icon shows. */
    private String friendly_icon_show_degrees;
    /** Intimacy value from which the intimacy text shows. */
    private String friendly_text_show_degrees;
    /** Page that explains the intimacy with this user. */
    private String friendly_url;
    /** Seconds a gift to this user stays unclaimed before it expires. */
    private String gift_expire;
    /** The least coins a call with this user costs (text, e.g. "20金币起"). */
    private String mingold;
    /** Minutes of video call the user offers. */
    private String time_video;
    /** Line shown under the name in the chat title. */
    private String top_desc;

    public String getFriendly_ext() {
        return friendly_ext;
    }

    public void setFriendly_ext(String friendly_ext) {
        this.friendly_ext = friendly_ext;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_icon_show_degrees() {
        return friendly_icon_show_degrees;
    }

    public void setFriendly_icon_show_degrees(String friendly_icon_show_degrees) {
        this.friendly_icon_show_degrees = friendly_icon_show_degrees;
    }

    public String getFriendly_text_show_degrees() {
        return friendly_text_show_degrees;
    }

    public void setFriendly_text_show_degrees(String friendly_text_show_degrees) {
        this.friendly_text_show_degrees = friendly_text_show_degrees;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public String getMingold() {
        return mingold;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public String getTime_video() {
        return time_video;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public String getTop_desc() {
        return top_desc;
    }

    public void setTop_desc(String top_desc) {
        this.top_desc = top_desc;
    }
}
