/*
 * A friend list: the users in data and an int version. Version is 0 until set, and nothing here
 * compares versions or checks the list.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

public class FriendBean extends BaseBean {
    private int version;
    private java.util.List<UserBaseInfo> data;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public java.util.List<UserBaseInfo> getData() {
        return data;
    }

    public void setData(java.util.List<UserBaseInfo> data) {
        this.data = data;
    }

}
