/*
 * Stand-in for Baidu Map SDK's Overlay: something drawn over the map.
 */
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
