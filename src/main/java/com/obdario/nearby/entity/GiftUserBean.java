package com.obdario.nearby.entity;

/** A user in the ranking of those who sent the user gifts: who (id, name, avatar) and how many gifts or coins. */
public class GiftUserBean implements java.io.Serializable {
    private String userid;
    /** The user who sent the gifts (whose page a tap on the avatar opens). */
    private String userid_from;
    private String nickname;
    private String avatar;
    private String gift_num;
    private String goldcoin;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(String userid_from) {
        this.userid_from = userid_from;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }
}
