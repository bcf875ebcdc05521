package com.obdario.model.entity;

import java.io.Serializable;

/** One answer of a question card: its id (aid) and text (acontent). */
public class AnswerEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aid;
    private String acontent;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAcontent() {
        return acontent;
    }

    public void setAcontent(String acontent) {
        this.acontent = acontent;
    }
}
