package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** The server's notice that the user agreement or privacy policy changed: the new text to accept. */
public class AgreementBean extends BaseBean {

    private Agreement data;

    public Agreement getData() {
        return data;
    }

    public void setData(Agreement data) {
        this.data = data;
    }

    /** The changed agreement: title, text (may hold links) and the policy version accepted with it. */
    public static class Agreement implements Serializable {
        private String title;
        private String content;
        private String user_privacy_version;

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

        public String getUser_privacy_version() {
            return user_privacy_version;
        }

        public void setUser_privacy_version(String user_privacy_version) {
            this.user_privacy_version = user_privacy_version;
        }

    }
}
