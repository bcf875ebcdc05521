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
    /** For an expression kit (type "4"): the expression picture's id and md5. */
    private String image_id;
    private String image_md5;
    /** For a question kit (types "1" and "2"): the question card that is sent. */
    private com.obdario.model.entity.QuestionMessageEntity questionMessageEntity;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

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

    public com.obdario.model.entity.QuestionMessageEntity getQuestionMessageEntity() {
        return questionMessageEntity;
    }
}
