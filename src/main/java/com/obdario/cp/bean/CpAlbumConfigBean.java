package com.obdario.cp.bean;

import java.io.Serializable;

/** The text setting of a couple's album or daily entry: default words and the word limit. */
public class CpAlbumConfigBean implements Serializable {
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
