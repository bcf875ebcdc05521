/*
 * Stand-in for Baidu Map SDK's GeoCoder. Baidu's search servers can't be reached here: a reverse
 * geocode answers, on the main thread, a result with error NETWORK_ERROR and no places, unless the
 * tester's file puts places on the map (key "places", which the server stand-in hands on as the
 * property map.places: [{name, address, city, latitude, longitude}]): then it answers the page asked
 * for of the places within the radius. Each reverse geocode asked for is kept (requests()).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeoCoder {
    private static final List<ReverseGeoCodeOption> REQUESTS = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    /** @return false when the option has no point or the coder is destroyed */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        REQUESTS.add(option);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PoiInfo> places = places();
        result.error = places.isEmpty() ? SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.NO_ERROR;
        int seen = 0;
        for (PoiInfo p : places) {
            if (p.location != null && metres(option.location, p.location) <= option.radius
                    && seen++ >= option.pageNum * option.pageSize && result.getPoiList().size() < option.pageSize) {
                result.getPoiList().add(p);
            }
        }
        main.post(() -> {
            OnGetGeoCoderResultListener l = listener;
            if (!destroyed && l != null) {
                l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** The places on the map: the tester's (map.places), none without them. */
    public static List<PoiInfo> places() {
        List<PoiInfo> places = new java.util.ArrayList<>();
        try {
            org.json.JSONArray a = new org.json.JSONArray(System.getProperty("map.places", "[]"));
            for (int i = 0; i < a.length(); i++) {
                org.json.JSONObject o = a.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                p.name = o.optString("name");
                p.address = o.optString("address");
                p.city = o.optString("city");
                p.location = new LatLng(o.optDouble("latitude"), o.optDouble("longitude"));
                places.add(p);
            }
        } catch (org.json.JSONException e) {
            return places;
        }
        return places;
    }

    /** The reverse geocodes asked for, oldest first. */
    public static List<ReverseGeoCodeOption> requests() {
        return REQUESTS;
    }

    private static double metres(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
