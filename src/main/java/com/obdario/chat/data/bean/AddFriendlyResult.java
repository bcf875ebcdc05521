package com.obdario.chat.data.bean;

/** Answer of raising the friendliness with a user (the friend's id). */
public class AddFriendlyResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    private String friend_userid;
    private String friendly;

    public String getFriend_userid() {
        return friend_userid;
    }

    public void setFriend_userid(String friend_userid) {
        this.friend_userid = friend_userid;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }
}
