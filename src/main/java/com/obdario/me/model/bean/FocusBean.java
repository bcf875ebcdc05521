/*
 * Holds one page of a followed-user list: the users in data, plus count and offset. The ints read
 * 0 and the list reads null until they are set.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

public class FocusBean extends BaseBean {
    private int count;
    private int offset;
    /**
     * getData returns this same list, not a copy, so changes to it show here.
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

    public java.util.List<UserBaseInfo> getData() {
        return data;
    }

    public void setData(java.util.List<UserBaseInfo> data) {
        this.data = data;
    }

}
