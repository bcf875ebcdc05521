/*
 * Stores the gift button's display data as four strings with plain getters and setters; nothing is
 * checked or parsed here. It is Serializable with a fixed serialVersionUID, so serialized copies
 * stay readable while the fields stay compatible.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/** The "send a gift" button of the intimacy bar: text, icon, svga animation and link. */
public class SendGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String icon;
    private String gift_button_svga;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGift_button_svga() {
        return gift_button_svga;
    }

    public void setGift_button_svga(String gift_button_svga) {
        this.gift_button_svga = gift_button_svga;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
