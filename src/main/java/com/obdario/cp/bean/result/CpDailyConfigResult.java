package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The daily-text setting of a couple: default words and the word limit. Filled by Gson from the server's answer (errno, content and the fields below). */
public class CpDailyConfigResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** The answer's data. */
    public static class Data implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        private String default_word;
        private int word_limit;

        public String getDefault_word() {
            return default_word;
        }

        public void setDefault_word(String default_word) {
            this.default_word = default_word;
        }

        public int getWord_limit() {
            return word_limit;
        }

        public void setWord_limit(int word_limit) {
            this.word_limit = word_limit;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
