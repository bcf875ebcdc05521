/*
 * Stand-in for Baidu Map SDK's MarkerOptions: a marker at a point with an image, shifted by yOffset px.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    int yOffset;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions yOffset(int offset) {
        yOffset = offset;
        return this;
    }
}
