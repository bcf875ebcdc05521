/*
 * Holds a page result as one DataBean, which groups a DetailBean, a PreviewBean, a title string
 * and a UserInfoBean. DetailBean carries a count and a list of ListBean items; each item has
 * display text, a status and a tag, plus a crystal_pedal object whose type is borrowed from
 * IntimacyDetailsBean. All classes are plain holders with getters and setters; nothing is
 * computed, checked or defaulted, so any part of the tree may be null.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class IntimacyIdentificationPageResult extends CommonTagBean {

    /**
     * Null until setData runs; a caller walking down to data.getDetail().getItems() must check
     * each level for null.
     */
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing a DataBean also serializes the beans it holds, so the whole tree must be
     * serializable for that to succeed.
     */
    public static class DataBean implements Serializable {
        private DetailBean detail;
        private PreviewBean preview;
        private String title_text;
        private UserInfoBean userinfo;

        public DetailBean getDetail() {
            return detail;
        }

        public PreviewBean getPreview() {
            return preview;
        }

        public String getTitle_text() {
            return title_text;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setPreview(PreviewBean preview) {
            this.preview = preview;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * All fields are Strings, so userid and gender arrive as text, and nothing here parses or
     * checks them.
     */
    public static class UserInfoBean implements Serializable {
        private String avatar; // 用户头像
        private String gender; // 用户性别
        private String nickname; // 用户昵称
        private String tag;
        private String userid; // 用户id


        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTag() {
            return tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public static class DetailBean implements Serializable{
        /**
         * count is separate from items and nothing sets one from the other, so count may not match
         * items.size(), and items may be null while count is set.
         */
        private String count;
        private List<ListBean> items;

        public String getCount() {
            return count;
        }

        public List<ListBean> getItems() {
            return items;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setItems(List<ListBean> items) {
            this.items = items;
        }
    }

    public static class PreviewBean implements Serializable{
        /**
         * time, tips and tips_new are independent Strings; setting tips_new does not clear or
         * replace tips, so a reader must choose which to show.
         */
        private String time;
        private String tips;
        private String tips_new;

        public String getTime() {
            return time;
        }

        public String getTips() {
            return tips;
        }

        public String getTips_new() {
            return tips_new;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTips_new(String tips_new) {
            this.tips_new = tips_new;
        }
    }


    /**
     * One entry of DetailBean.items.
     */
    public static class ListBean implements Serializable{

        /**
         * The type comes from IntimacyDetailsBean, so changes to that class change this field;
         * Java serialization of a ListBean throws NotSerializableException if this field is
         * non-null and its class is not Serializable.
         */
        private IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal;
        private String desc;
        private String icon;
        /**
         * status is text, so a check must compare strings, and the class does not limit it to any
         * set of values.
         */
        private String status;
        private String tag;
        private String title;

        public IntimacyDetailsBean.DataBean.CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setCrystal_pedal(IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal) {
            this.crystal_pedal = crystal_pedal;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
