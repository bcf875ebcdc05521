package com.obdario.me.model.bean;

/** Answer of unfollowing a user, with the item the request was made for (obj). */
public class DelfollowBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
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
