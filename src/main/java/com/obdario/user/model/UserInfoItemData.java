/*
 * Serializable bean with three string fields for a car tag, a ring image and a ring tag. Each
 * field is exposed through a plain getter and setter, and all start null.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserInfoItemData implements Serializable {
    private String carTag;

    private String ringImage;

    private String ringTag;

    public String getCarTag() {
        return carTag;
    }

    public String getRingImage() {
        return ringImage;
    }

    public String getRingTag() {
        return ringTag;
    }

    public void setCarTag(String carTag) {
        this.carTag = carTag;
    }

    public void setRingImage(String ringImage) {
        this.ringImage = ringImage;
    }

    public void setRingTag(String ringTag) {
        this.ringTag = ringTag;
    }
}
