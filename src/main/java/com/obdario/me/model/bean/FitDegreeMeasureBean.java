package com.obdario.me.model.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * A fit-degree measurement as the server sends it (FitDegreeIndexBean.best_result_data). Its nested beans are what
 * the result screens bind: the text rows (ShowListBean), the score rows (ScoreBean) and the best-match card
 * (BestMatchBean): show_list, score_list and best_match. Everything is Serializable because FitDegreeIndexBean is passed in intents.
 */
public class FitDegreeMeasureBean implements Serializable {

    private java.util.List<ShowListBean> show_list;
    private java.util.List<ScoreBean> score_list;
    private BestMatchBean best_match;

    public java.util.List<ShowListBean> getShow_list() {
        return show_list;
    }

    public java.util.List<ScoreBean> getScore_list() {
        return score_list;
    }

    public BestMatchBean getBest_match() {
        return best_match;
    }

    /** A text row of the result: a title and its value, both may hold face/emoji markup. */
    public static class ShowListBean implements Serializable {
        private String title;
        private String val;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * A score row: its title and value, and how the value is drawn (a "#rrggbb" color, a size in dp as text, and
     * "1" for bold). Unset styling fields are null and leave the default look.
     */
    public static class ScoreBean implements Serializable {
        private String title;
        private String value;
        private String value_text_color;
        private String value_text_size;
        private String value_text_bold;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue_text_color() {
            return value_text_color;
        }

        public void setValue_text_color(String value_text_color) {
            this.value_text_color = value_text_color;
        }

        public String getValue_text_size() {
            return value_text_size;
        }

        public void setValue_text_size(String value_text_size) {
            this.value_text_size = value_text_size;
        }

        public String getValue_text_bold() {
            return value_text_bold;
        }

        public void setValue_text_bold(String value_text_bold) {
            this.value_text_bold = value_text_bold;
        }
    }

    /** The best match: the matched user and the result shown on the card. */
    public static class BestMatchBean implements Serializable {
        private ResultBean result;
        private UserInfo userinfo;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }

        /** The score text (fenzhi), the unlock price text, and "0" when the result is not locked. */
        public static class ResultBean implements Serializable {
            private String fenzhi;
            private String price_text;
            private String is_locked;

            public String getFenzhi() {
                return fenzhi;
            }

            public void setFenzhi(String fenzhi) {
                this.fenzhi = fenzhi;
            }

            public String getPrice_text() {
                return price_text;
            }

            public void setPrice_text(String price_text) {
                this.price_text = price_text;
            }

            public String getIs_locked() {
                return is_locked;
            }

            public void setIs_locked(String is_locked) {
                this.is_locked = is_locked;
            }
        }
    }
}
