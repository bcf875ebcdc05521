package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/** Answer of becoming a user's guardian: what the success dialog shows. */
public class WatchGuardUserResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Title and text, both avatars and the animation of the success dialog. */
    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private String avatar;
        private String guard_avatar;
        private String svga;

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

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }
    }
}
