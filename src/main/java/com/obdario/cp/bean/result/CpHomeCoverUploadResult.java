/*
 * Holds a reply with an int errno, content and rest text, and an untyped data value, each stored
 * and returned unchanged with no checks.
 */
package com.obdario.cp.bean.result;

public class CpHomeCoverUploadResult implements java.io.Serializable {
    /**
     * Because this is a primitive int, an errno that was never set reads as 0, not null.
     */
    private int errno;
    private String content;
    private String rest;
    private Object data;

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

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
