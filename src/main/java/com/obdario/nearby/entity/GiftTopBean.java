/*
 * Serializable pair of a title and a count; count is kept as text, so callers parse it if they
 * need a number.
 */
package com.obdario.nearby.entity;

public class GiftTopBean implements java.io.Serializable {
    private String title;
    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
