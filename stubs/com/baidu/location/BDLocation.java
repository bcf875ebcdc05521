/*
 * Stand-in for Baidu Location SDK's BDLocation: one location fix. A failed fix has latitude and
 * longitude Double.MIN_VALUE (as the SDK reports when it has no fix) and locType TypeServerError.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final int locType;

    BDLocation(double latitude, double longitude, String city, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** City name, or null when the fix has no address. */
    public String getCity() {
        return city;
    }
}
