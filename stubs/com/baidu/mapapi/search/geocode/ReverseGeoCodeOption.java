/*
 * Stand-in for Baidu Map SDK's ReverseGeoCodeOption: the point to look around and which page of places.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public LatLng location;
    public int pageSize = 10;
    public int pageNum;
    public int radius = 1000;

    public ReverseGeoCodeOption location(LatLng point) {
        location = point;
        return this;
    }

    public ReverseGeoCodeOption pageSize(int size) {
        pageSize = size;
        return this;
    }

    public ReverseGeoCodeOption pageNum(int num) {
        pageNum = num;
        return this;
    }

    public ReverseGeoCodeOption radius(int meters) {
        radius = meters;
        return this;
    }
}
