package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * A banner row of the nearby list: its picture, what a tap does (type, with is_check "1" when the
 * server must be asked first) and the link it opens (tag).
 */
public class NearbyBannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pic;
    private String type;
    private String is_check;
    private String tag;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
