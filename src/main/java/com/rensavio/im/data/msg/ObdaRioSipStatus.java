/*
 * Serializable bean of six string fields and two int fields, reached only through plain getters
 * and setters; toJsonStr renders six of these fields as a single string.
 */
package com.rensavio.im.data.msg;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ObdaRioSipStatus implements Serializable {

    private static final long serialVersionUID = 3863613768359566590L;

    public static final int STATUS_OK = 200;

    private String to;
    private String body;

    private String resbody;
    private int scode;

    /**
     * Both int fields stay 0 until set, so an unset status reads as 0, not STATUS_OK.
     */
    private int status;

    private String call_id;
    private String cp_value;
    private String intimacy;

    public String getBody() {
        return body;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getCp_value() {
        return cp_value;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public String getResbody() {
        return resbody;
    }

    public int getScode() {
        return scode;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public void setResbody(String resbody) {
        this.resbody = resbody;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Builds the text by plain concatenation, so a null string field prints as "null" and nothing
     * is quoted or escaped; cp_value and intimacy are left out.
     */
    public String toJsonStr(){
        return "{" +
                "call_id:" + call_id +
                ",to" + to +
                ",body" + body +
                ",status" + status +
                ",resbody" + resbody +
                ",scode" + scode +
                "}";
    }

    @NonNull
    @Override
    public String toString() {
        // Delegates to Object.toString, so the result is the class name and hash code rather than
        // the field values; toJsonStr is the method that shows the fields.
        return super.toString();
    }
}
