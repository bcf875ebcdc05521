/*
 * A serializable pair of a gift count and its label, both kept as text.
 */
package com.obdario.gift.model;

public class GiftCountModel implements java.io.Serializable {
    private String count;
    private String name;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
