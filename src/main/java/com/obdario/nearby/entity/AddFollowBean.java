package com.obdario.nearby.entity;

/** Answer of following a user: the new follow state and the item the request was made for (obj). */
public class AddFollowBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String isfollowed;
    private Object obj;

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
