/*
 * Holds one page of the intimacy list as read from a server answer: the common answer fields come
 * from BaseBean, and the page adds data_num and the rows in data. Each row is a Serializable
 * IntimacyDataBean whose server values are all kept as strings. Its playing and userInfo fields
 * are transient, so Java serialization skips them. The class only stores values, with plain
 * getters and setters and no checks.
 */
package com.obdario.chat.model.bean;

import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** A page of the intimacy list: its rows and the total count (data_num). */
public class IntimacyBean extends BaseBean {
    /** One user of the intimacy list and the intimacy value with him; userInfo is filled in by the list once loaded. */
    public static class IntimacyDataBean implements Serializable {
        /**
         * Fixed so that serialized rows stay readable while the fields stay compatible; changing
         * it makes rows serialized before the change fail to deserialize.
         */
        private static final long serialVersionUID = 1L;

        /**
         * All row values are strings, even numeric ones such as age, friendly and signsoundtime,
         * and flags such as isfollowed and friendly_icon_show, so readers parse or compare the
         * text themselves; any of them is null when not set.
         */
        private String userid;
        private String nickname;
        private String avatar;
        private String avatar_frame_image;
        private String avatar_frame_image_anim;
        private String gender;
        private String age;
        private String remark;
        private String friendly;
        private String friendly_icon_show;
        private String isfollowed;
        /** The user's voice signature (url, later the local file once downloaded) and its length in seconds. */
        private String signsound;
        private String signsoundtime;
        /** Whether the list is playing this row's voice signature now (list state, not sent by the server). */
        private transient boolean playing;
        /**
         * Like playing, this is transient: a row that went through Java serialization comes back
         * with userInfo null and playing false, and both need setting again.
         */
        private transient UserInfo userInfo;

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

        public String getFriendly_icon_show() {
            return friendly_icon_show;
        }

        public void setFriendly_icon_show(String friendly_icon_show) {
            this.friendly_icon_show = friendly_icon_show;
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

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Only the flag changes here; nothing is played or stopped by this bean.
         */
        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        /**
         * Returns null until setUserInfo is called, and again after the row is deserialized.
         */
        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * A string kept apart from data: nothing here ties it to the number of rows in this page.
     */
    private String data_num;
    /**
     * Stays null when not set; getData returns this same list rather than a copy, so changes made
     * through it change the bean.
     */
    private List<IntimacyDataBean> data;

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public void setData(List<IntimacyDataBean> data) {
        this.data = data;
    }
}
