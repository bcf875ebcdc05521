/*
 * Holds the super number search page on top of BaseBean's fields. data carries a default_text, a
 * max_length and the hot_term list of ListBean entries, each a value with a tag.
 */
package com.obdario.me.model.result;

/** The super number search page: hint text, longest number and the popular searches. */
public class SuperNumHotInitResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The search page data. */
    public static class DataBean implements java.io.Serializable {
        private String default_text;
        /**
         * This is a string, not a number. A caller that limits input length has to parse it and
         * cope with null or non-numeric text.
         */
        private String max_length;
        private java.util.List<ListBean> hot_term;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getMax_length() {
            return max_length;
        }

        public void setMax_length(String max_length) {
            this.max_length = max_length;
        }

        public java.util.List<ListBean> getHot_term() {
            return hot_term;
        }

        public void setHot_term(java.util.List<ListBean> hot_term) {
            this.hot_term = hot_term;
        }
    }

    /** A popular search term. */
    public static class ListBean implements java.io.Serializable {
        /**
         * Both fields are plain strings with no defaults, so either may be null when not set.
         */
        private String value;
        private String tag;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
