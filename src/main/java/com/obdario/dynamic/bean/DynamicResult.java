package com.obdario.dynamic.bean;

import java.io.Serializable;

/**
 * The server's answer to publishing a post: errno 0 when it was taken, and the text to show the
 * user (content) either way.
 */
public class DynamicResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errno;
    public String content;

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
}
