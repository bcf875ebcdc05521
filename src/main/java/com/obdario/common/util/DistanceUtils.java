/*
 * Haversine great-circle distance: takes two latitude and longitude pairs in degrees and returns
 * kilometres on a sphere of mean earth radius; identical points give 0.
 */
package com.obdario.common.util;

/** The distance between two places on earth, in kilometres (great circle). */
public final class DistanceUtils {

    private static final double EARTH_RADIUS_KM = 6371.0088;

    private DistanceUtils() {
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) yields half the central angle.
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
