/*
 * Holds an image string and a type string as a mutable, serializable pair; both are null until
 * set.
 */
package com.obdario.live.entity;

public class LiveZhouxing implements java.io.Serializable {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
