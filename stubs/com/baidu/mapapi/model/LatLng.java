/*
 * Stand-in for Baidu Map SDK's LatLng: a point (BD-09 coordinates, degrees).
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
