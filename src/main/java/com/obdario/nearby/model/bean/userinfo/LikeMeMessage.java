/*
 * Serializable holder of two strings, num and toUserId, each null until set and read back through
 * plain accessors.
 */
package com.obdario.nearby.model.bean.userinfo;

public class LikeMeMessage implements java.io.Serializable {
    private String num;
    private String toUserId;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

}
