package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** Answer of the guardian request: who guards the chat partner and what guarding costs. */
public class GuardianInfoResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The guardian dialog's content: title and text, both avatars, price, button and link. */
    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private String avatar;
        private String guard_avatar;
        private String price;
        private String button_text;
        private String tag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGuard_avatar() {
            return guard_avatar;
        }

        public void setGuard_avatar(String guard_avatar) {
            this.guard_avatar = guard_avatar;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
