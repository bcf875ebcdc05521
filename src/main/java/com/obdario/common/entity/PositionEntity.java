/*
 * Holds one place as plain fields. It is Serializable so it can travel in a Bundle, as the search
 * panel reads it from its arguments under KEY_POSITION.
 */
package com.obdario.common.entity;

/** A place on the map: name, address, city and coordinates. */
public class PositionEntity implements java.io.Serializable {

    private String name;
    private String address;
    private String city;
    /**
     * Coordinates are primitives, so a place whose coordinates were never set reads as 0.0 rather
     * than null, and cannot be told apart from a real zero.
     */
    private double latitude;
    private double longitude;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
