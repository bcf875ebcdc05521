/*
 * Holds one gift bubble as plain mutable state: each field is private, with a getter and setter
 * that store and return it as is and do no checks, so any field may be null and the caller decides
 * what an empty one means.
 */
package com.obdario.user.model;

/** The gift bubble floating over a chat: whose chat (userid), the gift (id, name, image), its text and link, how long it stays (gift_expire, seconds) and whether it is shown. */
public class BubbleGiftInfo implements java.io.Serializable {
    private String userid;
    private String gift_id;
    private String gift_name;
    private String gift_image;
    private String text;
    private String tag;
    /**
     * Kept as text, not a number, so callers must parse it before using it as seconds and must
     * handle null or non-numeric text themselves.
     */
    private String gift_expire;
    /**
     * A primitive, so it starts false until set; Java serialization carries it along with the
     * other fields.
     */
    private boolean viewVisibility;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGift_expire() {
        return gift_expire;
    }

    public void setGift_expire(String gift_expire) {
        this.gift_expire = gift_expire;
    }

    public boolean isViewVisibility() {
        return viewVisibility;
    }

    public void setViewVisibility(boolean viewVisibility) {
        this.viewVisibility = viewVisibility;
    }
}
