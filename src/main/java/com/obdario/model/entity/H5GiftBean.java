package com.obdario.model.entity;

import java.io.Serializable;

/** A gift a web page asks to send: the gift's id and how many. Filled by Gson from the page's message. */
public class H5GiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String giftId;
    private String giftCount;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }
}
