/*
 * Holds a picked place as five strings (city, name, address, latitude and longitude), each stored
 * and returned unchanged by its getter and setter.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/** A place picked for a post: city and place name. */
public class DynamicPositionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String city;
    private String name;
    private String address;
    /**
     * Coordinates are kept as text and never parsed here, so callers convert them, for example
     * with Double.parseDouble, and handle null when unset.
     */
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
