package com.obdario.chat.entity;

import java.io.Serializable;

/** The kits (tacit question card) a message carries as JSON in its userExt: title, question, and whether the answer was clicked. */
public class KitsInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String question;
    private String content;
    private String tacitAnswerClick;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTacitAnswerClick() {
        return tacitAnswerClick;
    }

    public void setTacitAnswerClick(String tacitAnswerClick) {
        this.tacitAnswerClick = tacitAnswerClick;
    }
}
