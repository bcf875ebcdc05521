/*
 * Stand-in for Baidu Map SDK's GeoCoder. Baidu's search servers can't be reached here: a reverse
 * geocode answers, on the main thread, a result with error NETWORK_ERROR and no places, unless a
 * tester has put places on the map (putPlace): then it answers the page asked for of the places
 * within the radius. Each reverse geocode asked for is kept (requests()).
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
    private static final List<PoiInfo> PLACES = new CopyOnWriteArrayList<>();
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
        result.error = PLACES.isEmpty() ? SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.NO_ERROR;
        int seen = 0;
        for (PoiInfo p : PLACES) {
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

    /** Puts a place on the map that reverse geocodes find; clearPlaces takes them all off. */
    public static void putPlace(PoiInfo place) {
        PLACES.add(place);
    }

    public static void clearPlaces() {
        PLACES.clear();
        REQUESTS.clear();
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
