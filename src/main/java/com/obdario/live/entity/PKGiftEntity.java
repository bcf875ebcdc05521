/*
 * Holds one gift's id, name, image, price and pk_value as mutable strings, with no logic or
 * checks.
 */
package com.obdario.live.entity;

public class PKGiftEntity implements java.io.Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * price and pk_value are text, so totals need parsing; adding them as strings concatenates, so
     * "10" + "5" gives "105".
     */
    private String price;
    private String pk_value;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPk_value() {
        return pk_value;
    }

    public void setPk_value(String pk_value) {
        this.pk_value = pk_value;
    }

}
