/*
 * Stand-in for Baidu Map SDK's OverlayOptions: what BaiduMap.addOverlay draws.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
