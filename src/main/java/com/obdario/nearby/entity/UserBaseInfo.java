/*
 * Carries one user's row data for the nearby list. It holds identity, profile text, status
 * markers, badge and decoration values, photo lists, privacy entries, a nested Watchangle record,
 * and optional NearbyBannerBean and NoticeInfoBean objects. Values that look numeric or yes/no,
 * such as age, distance or isnew, are kept as strings and never parsed here. itemType starts at 1
 * and autoTips at false, and every other field starts null. Each accessor only stores or returns
 * the field, with no copy or check.
 */
package com.obdario.nearby.entity;

import java.util.List;

public class UserBaseInfo implements java.io.Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * age is a string, so an empty or non-numeric value is stored as is. Arithmetic on it needs a
     * parse that can fail.
     */
    private String age;
    private String gender;
    /**
     * distance and location are two separate strings, and neither setter fills the other.
     */
    private String distance;
    private String location;
    /**
     * remark and remark_nearby are independent fields. Setting one leaves the other untouched,
     * including when it is null.
     */
    private String remark;
    private String remark_nearby;
    private String signtext;
    /**
     * signsound, signsound_show and signsoundtime are three separate strings. Nothing here ties
     * the time or the show value to the sound, so they can be set out of step.
     */
    private String signsound;
    private String signsound_show;
    private String signsoundtime;
    private String isliveing;
    /**
     * isnew, isfollowed, show_grey, is_red_name_list and similar markers are strings, not
     * booleans. A check must compare text, and a null field differs from any value that was set.
     */
    private String isnew;
    private String isfollowed;
    private String crown;
    private String nobility_level;
    private String super_num_level;
    private String truenameverify;
    private String avatar_verify;
    private String car_icon;
    /**
     * registertime and dateline are both kept as raw strings. No date format is parsed or checked
     * when either is set.
     */
    private String registertime;
    private String dateline;
    private String firstLetter;
    private String card_tips_model;
    private String live_tag;
    private String shake_animation;
    private String show_grey;
    private String is_red_name_list;
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    /**
     * Starts at 1, not 0. A bean built without setItemType reports 1, and only an explicit
     * setItemType(0) makes it 0.
     */
    private int itemType = 1;
    /**
     * A primitive boolean, so it reads false until setAutoTips(true) is called.
     */
    private boolean autoTips;
    /**
     * photo_list and photos hold strings, while photos_list holds UserInfoPhotoBean records. None
     * is derived from another, so filling one leaves the other two null.
     */
    private List<String> photo_list;
    private List<String> photos;
    /**
     * Uses the fully qualified Privacy type from the user model package. The list is stored as
     * given.
     */
    private List<com.obdario.user.model.Privacy> invisible_conf;
    private List<UserInfoPhotoBean> photos_list;
    /**
     * The nested guard record. It is null until setWatchangle is called, so readers of its fields
     * have to handle a missing guard.
     */
    private Watchangle watchangle;
    /**
     * Both attached beans are optional and independent of each other and of itemType. Setting one
     * does not change the others.
     */
    private NearbyBannerBean nearbyBannerBean;
    private NoticeInfoBean noticeInfoBean;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCard_tips_model() {
        return card_tips_model;
    }

    public void setCard_tips_model(String card_tips_model) {
        this.card_tips_model = card_tips_model;
    }

    public String getLive_tag() {
        return live_tag;
    }

    public void setLive_tag(String live_tag) {
        this.live_tag = live_tag;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    public String getShow_grey() {
        return show_grey;
    }

    public void setShow_grey(String show_grey) {
        this.show_grey = show_grey;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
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

    /**
     * Returns 1 unless setItemType was called with another value.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isAutoTips() {
        return autoTips;
    }

    public void setAutoTips(boolean autoTips) {
        this.autoTips = autoTips;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    /**
     * Stores the caller's list itself. Later edits to that list show through getPhoto_list, and
     * passing null clears it.
     */
    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<com.obdario.user.model.Privacy> getInvisible_conf() {
        return invisible_conf;
    }

    /**
     * Keeps the given list reference, so entries added later by the caller appear here too.
     */
    public void setInvisible_conf(List<com.obdario.user.model.Privacy> invisible_conf) {
        this.invisible_conf = invisible_conf;
    }

    public List<UserInfoPhotoBean> getPhotos_list() {
        return photos_list;
    }

    /**
     * Stores the list as given. No entry is checked for null.
     */
    public void setPhotos_list(List<UserInfoPhotoBean> photos_list) {
        this.photos_list = photos_list;
    }

    public Watchangle getWatchangle() {
        return watchangle;
    }

    public void setWatchangle(Watchangle watchangle) {
        this.watchangle = watchangle;
    }

    public NearbyBannerBean getNearbyBannerBean() {
        return nearbyBannerBean;
    }

    public void setNearbyBannerBean(NearbyBannerBean nearbyBannerBean) {
        this.nearbyBannerBean = nearbyBannerBean;
    }

    public NoticeInfoBean getNoticeInfoBean() {
        return noticeInfoBean;
    }

    public void setNoticeInfoBean(NoticeInfoBean noticeInfoBean) {
        this.noticeInfoBean = noticeInfoBean;
    }

    /** The user's guard shown on the nearby row. */
    public static class Watchangle implements java.io.Serializable {
        /**
         * Each of the guard's three fields starts null. anonymity is kept as a string, and no set
         * of allowed values is checked here.
         */
        private String avatar;
        private String nickname;
        private String anonymity;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAnonymity() {
            return anonymity;
        }

        public void setAnonymity(String anonymity) {
            this.anonymity = anonymity;
        }

        /**
         * These two fields are declared after the first accessors. Their position does not matter
         * to Java, and unlike animPlay they take part in serialization.
         */
        private String watch_honor;
        private String watch_honor_level;
        /** Play state of the guard's animation on a profile page (client side; -1 stops it). */
        private transient int animPlay;

        public String getWatch_honor() {
            return watch_honor;
        }

        public void setWatch_honor(String watch_honor) {
            this.watch_honor = watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }

        public void setWatch_honor_level(String watch_honor_level) {
            this.watch_honor_level = watch_honor_level;
        }

        /**
         * Because the field is transient, a Watchangle read back through Java serialization has 0
         * here, whatever was set before it was written.
         */
        public int getAnimPlay() {
            return animPlay;
        }

        /**
         * Accepts any int, and no range is enforced.
         */
        public void setAnimPlay(int animPlay) {
            this.animPlay = animPlay;
        }
    }
}
