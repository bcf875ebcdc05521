/*
 * A serializable result holds an errno, a title, a desc and a list of InfoCardBean user cards.
 * Each card has a user id, nickname, avatar, age, desc and tag, all as strings. Only plain getters
 * and setters appear; nothing checks errno or fills the list.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/** The info cards (user cards) of a chat box, as the server answers them. */
public class ChatInfoCardResultBean implements Serializable {
    /**
     * A fixed serialization id for the outer class; the nested card class declares its own, since
     * each class is versioned separately.
     */
    private static final long serialVersionUID = 1L;

    /** One user card. */
    public static class InfoCardBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String userId;
        private String nickname;
        private String avatar;
        /**
         * Age is kept as a string, not a number, so it is shown or parsed as given.
         */
        private String age;
        private String desc;
        private String tag;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Defaults to 0 when never set, so an unset errno reads the same as an explicit 0.
     */
    private int errno;
    private String title;
    private String desc;
    private List<InfoCardBean> card_list;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<InfoCardBean> getCard_list() {
        return card_list;
    }

    public void setCard_list(List<InfoCardBean> card_list) {
        this.card_list = card_list;
    }
}
