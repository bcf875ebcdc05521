package com.obdario.family.data.bean;

import java.io.Serializable;

/** Answer to a family join request: the message to show and the tag (link) to open next. */
public class FamilyJoinResult implements Serializable {

    private int errno;
    private String content;
    private String tag;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
