package com.obdario.chat.entity;

import java.io.Serializable;

/** A shared location: place texts, coordinates and the map snapshot (a url, or a local file while sending). */
public class PositionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /** The place's name (the point picked on the map). */
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String mapUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
