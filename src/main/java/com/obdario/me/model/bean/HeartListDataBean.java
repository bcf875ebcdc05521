/*
 * Wraps the user rows of the heart lists. The outer class has a getter and a setter for the list,
 * while each DataBean row has public string fields and only getters.
 */
package com.obdario.me.model.bean;

import java.util.List;

public class HeartListDataBean implements java.io.Serializable {
    /**
     * Null until set; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One user in a greeted / greeted-me / boom-light list. */
    public static class DataBean implements java.io.Serializable {
        /**
         * The fields are public and not final, so code may assign them directly. There are no
         * setters, and every value, age and gender included, is a string.
         */
        public String userid;
        public String username;
        public String nickname;
        public String avatar;
        public String avatar_verify;
        public String age;
        public String gender;
        public String nobility_level;
        public String truenameverify;
        public String remark;
        /**
         * Also text; nothing here parses it into a time.
         */
        public String dateline;

        public String getUserid() { return userid; }
        public String getUsername() { return username; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getAvatar_verify() { return avatar_verify; }
        public String getAge() { return age; }
        public String getGender() { return gender; }
        public String getNobility_level() { return nobility_level; }
        public String getTruenameverify() { return truenameverify; }
        public String getRemark() { return remark; }
        public String getDateline() { return dateline; }
    }
}
