/*
 * Carries a user's about-me description and picture list under data, where each PicData holds a
 * url, an id and a boomlight_tag. The outer bean, DataBean and PicData are read in that order, and
 * each level may be null.
 */
package com.obdario.me.model.bean;

/** The "about me" pictures of a user. */
public class UserAboutMeDataBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    /**
     * data is null until set; reading pics needs a null check at each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The about-me data. */
    public static class DataBean implements java.io.Serializable {
        private String description;
        /**
         * pics may be null or empty; reading the first picture needs a size check first, because
         * get(0) on an empty list throws.
         */
        private java.util.List<PicData> pics;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public java.util.List<PicData> getPics() {
            return pics;
        }

        public void setPics(java.util.List<PicData> pics) {
            this.pics = pics;
        }

        /** One picture. */
        public static class PicData implements java.io.Serializable {
            /**
             * url and id are text; the id is not parsed here.
             */
            private String url;
            private String id;
            /** The light-up link of the picture (the video's light-up button uses the first picture's). */
            private String boomlight_tag;

            public String getBoomlight_tag() {
                return boomlight_tag;
            }

            public void setBoomlight_tag(String boomlight_tag) {
                this.boomlight_tag = boomlight_tag;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
