package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * What every server answer carries: errno (0 for success) and content (the message to show).
 * Answer beans extend it with their data.
 */
public class BaseBean implements Serializable {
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

    /** errno is 0. */
    public boolean isOk() {
        return errno == 0;
    }
}
