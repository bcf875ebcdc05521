/*
 * Plain holders for the invite-poster response. InvitePosterBean wraps one DataBean, which holds a
 * list of PosterBean, a list of ShareButtonBean and three strings. Every member is a stored
 * reference with a getter and a setter, and nothing is parsed, checked or defaulted, so any of
 * them may be null until set. All the nested holders implement Serializable, so the data object
 * can be serialized as a whole.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/** The invite-a-friend posters: errno, content and the posters, share buttons, QR code and invite text (data). */
public class InvitePosterBean extends BaseBean {
    /**
     * Null until set; readers should check it before reaching the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Posters to choose from, share buttons, the QR code's URL and the invite text with its colour. */
    public static class DataBean implements Serializable {
        /**
         * The poster and share_button getters return these same lists, not copies, so a caller's
         * changes show in the bean.
         */
        private List<PosterBean> poster;
        private List<ShareButtonBean> share_button;
        private String ewm_url;
        private String invite_str;
        /**
         * Kept as text; nothing here turns it into a colour value, so a malformed value surfaces
         * only where it is parsed.
         */
        private String invite_str_color;

        public List<PosterBean> getPoster() {
            return poster;
        }

        public void setPoster(List<PosterBean> poster) {
            this.poster = poster;
        }

        public List<ShareButtonBean> getShare_button() {
            return share_button;
        }

        public void setShare_button(List<ShareButtonBean> share_button) {
            this.share_button = share_button;
        }

        public String getEwm_url() {
            return ewm_url;
        }

        public void setEwm_url(String ewm_url) {
            this.ewm_url = ewm_url;
        }

        public String getInvite_str() {
            return invite_str;
        }

        public void setInvite_str(String invite_str) {
            this.invite_str = invite_str;
        }

        public String getInvite_str_color() {
            return invite_str_color;
        }

        public void setInvite_str_color(String invite_str_color) {
            this.invite_str_color = invite_str_color;
        }

        /** A poster background image. */
        public static class PosterBean implements Serializable {
            /**
             * The image is held only as a string; loading it is left to the caller.
             */
            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /** A share button: name, icon and the link it opens. */
        public static class ShareButtonBean implements Serializable {
            private String name;
            private String icon;
            /**
             * Holds the link as text; nothing here checks its form.
             */
            private String tag;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
