/*
 * Plain holder for one JSON shape used both as a request's answer and as a card: errno and content
 * belong to the answer, while qaid, type, question and answer describe the card. getQuestion and
 * getAnswer create an empty value when the field is null and keep it in the field. Callers can
 * therefore read and change these without null checks.
 */
package com.obdario.model.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A "sincere words" question card: the server's answer to a question request (errno, content) and
 * the card a message carries (qaid, type "free"/"charge", the question and its answers), filled by Gson.
 */
public class QuestionMessageEntity implements Serializable, ParserBase {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** The question of a card. */
    public static class Question implements Serializable {
        private static final long serialVersionUID = 1L;
        private String qid;
        private String qcontent;

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getQcontent() {
            return qcontent;
        }

        public void setQcontent(String qcontent) {
            this.qcontent = qcontent;
        }
    }

    private int errno;
    private String content;
    private String qaid;
    private String type;
    private Question question;
    private List<AnswerEntity> answer;
    /** The chosen answer as shown ("Q: ... A: ..."), set locally. */
    private String answerContent;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQaid() {
        return qaid;
    }

    public void setQaid(String qaid) {
        this.qaid = qaid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Question getQuestion() {
        // An empty Question still has a null qid and qcontent, so callers must handle those.
        if (question == null) {
            question = new Question();
        }
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public List<AnswerEntity> getAnswer() {
        if (answer == null) {
            // The new list is stored in the field, so items added through this getter become part
            // of the card.
            answer = new ArrayList<>();
        }
        return answer;
    }

    public void setAnswer(List<AnswerEntity> answer) {
        // A null passed here is replaced by a new empty list on the next getAnswer call.
        this.answer = answer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
