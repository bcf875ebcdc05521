/*
 * Stand-in for Baidu Map SDK's GeoCodeResult: the point of an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
