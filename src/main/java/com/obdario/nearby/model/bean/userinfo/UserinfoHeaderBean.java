/*
 * Holds the data for a profile's header section: identity strings (user id, nickname, gender,
 * avatar, large avatar, pictures), a watch angle, two flags, lists of zhouxing entries, photos,
 * album infos and honors, the voice signature, a remark and a distance. Every field is set and
 * read through plain accessors with no conversion, except the honors list, whose setter swaps null
 * for an empty list. Extending UserinfoBase lets the header sit in the same multi-type list as the
 * other profile sections.
 */
package com.obdario.nearby.model.bean.userinfo;

import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;

public class UserinfoHeaderBean extends com.obdario.nearby.model.binder.userinfo.UserinfoBase {
    private String userid;
    private String nickname;
    private String gender;
    private String avatar;
    private String avatar_large;
    private String pictrues;
    private com.obdario.nearby.entity.UserBaseInfo.Watchangle watch_angle;
    private boolean destroy;
    private boolean fromCache;
    /**
     * These three lists start null, and their setters keep whatever is passed, null included, so
     * every reader must check for null before iterating.
     */
    private java.util.List<LiveZhouxing> zhouxing;
    /**
     * photos and userAlbumInfos share the element type UserAlbumInfo but are separate lists;
     * setting one leaves the other unchanged.
     */
    private java.util.ArrayList<UserAlbumInfo> photos;
    private java.util.ArrayList<UserAlbumInfo> userAlbumInfos;
    /**
     * Null until setSignSoundBean is called, so readers must check for null.
     */
    private SignSoundBean signSoundBean;
    private String remark;
    private String distance;

    /** The note the viewer keeps on this user (shown beside the nickname). */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** How far away the user is, as the server words it. */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public com.obdario.nearby.entity.UserBaseInfo.Watchangle getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(com.obdario.nearby.entity.UserBaseInfo.Watchangle watch_angle) {
        this.watch_angle = watch_angle;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public java.util.List<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(java.util.List<LiveZhouxing> zhouxing) {
        this.zhouxing = zhouxing;
    }

    public java.util.ArrayList<UserAlbumInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(java.util.ArrayList<UserAlbumInfo> photos) {
        this.photos = photos;
    }

    public java.util.ArrayList<UserAlbumInfo> getUserAlbumInfos() {
        return userAlbumInfos;
    }

    public void setUserAlbumInfos(java.util.ArrayList<UserAlbumInfo> userAlbumInfos) {
        this.userAlbumInfos = userAlbumInfos;
    }

    public SignSoundBean getSignSoundBean() {
        return signSoundBean;
    }

    public void setSignSoundBean(SignSoundBean signSoundBean) {
        this.signSoundBean = signSoundBean;
    }

    /**
     * Unlike the other lists, this one starts as an empty list rather than null.
     */
    private java.util.ArrayList<UserHonor> userHonors = new java.util.ArrayList<>();

    /** The honors shown under the header; never null. */
    public java.util.ArrayList<UserHonor> getUserHonors() {
        return userHonors;
    }

    /**
     * A null argument becomes a fresh empty list. Any other list is stored as the same object, not
     * copied, so later changes the caller makes to it show in the header.
     */
    public void setUserHonors(java.util.ArrayList<UserHonor> userHonors) {
        this.userHonors = userHonors == null ? new java.util.ArrayList<UserHonor>() : userHonors;
    }

    /** The user's voice signature: the sound, its length and its likes. */
    public static class SignSoundBean implements java.io.Serializable {
        /**
         * Every value is kept as a String, whatever it holds, and starts null. As a static nested
         * class it carries no reference to the enclosing header bean, so it serializes on its own.
         */
        private String userid;
        private String signsound;
        private String signsoundtime;
        private String soundsign_praised;
        private String soundsignpraise;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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
    }
}
