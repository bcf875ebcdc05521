package com.obdario.avatarframe.bean;

import java.io.Serializable;

/**
 * An avatar frame (in the user's list or the mall): id, name, picture, validity text, the link a
 * tap opens (tag), and cp_style "1" for a couple frame. itemType is how the list shows it: 0 a
 * section header (name only), 1 a frame, 2 a couple frame.
 */
public class AvatarFrameMallBean implements Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FRAME = 1;
    public static final int TYPE_CP_FRAME = 2;

    private String id;
    private String name;
    private String image;
    private String expire_text;
    private String tag;
    private String cp_style;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExpire_text() {
        return expire_text;
    }

    public void setExpire_text(String expire_text) {
        this.expire_text = expire_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCp_style() {
        return cp_style;
    }

    public void setCp_style(String cp_style) {
        this.cp_style = cp_style;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
