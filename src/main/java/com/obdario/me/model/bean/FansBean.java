/*
 * Holds one page of a follower list: the users in data, plus count, offset, time and show_del, all
 * reached through plain accessors with no checks between them.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

public class FansBean extends BaseBean {
    private int count;
    private int offset;
    private long time;
    /**
     * Kept as text, not a boolean, and null until set.
     */
    private String show_del;
    /**
     * Null until set, so check it before iterating; getData returns this same list, not a copy.
     */
    private java.util.List<UserBaseInfo> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getShow_del() {
        return show_del;
    }

    public void setShow_del(String show_del) {
        this.show_del = show_del;
    }

    public java.util.List<UserBaseInfo> getData() {
        return data;
    }

    public void setData(java.util.List<UserBaseInfo> data) {
        this.data = data;
    }

}
