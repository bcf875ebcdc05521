/*
 * Holds a car item's id, name, gift type and picture, all strings behind plain accessors.
 */
package com.obdario.live.entity;

public class LiveCar implements java.io.Serializable {
    private String id;
    private String carname;
    /**
     * gifttype is text, not a number or enum, so comparisons must use string equality.
     */
    private String gifttype;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
