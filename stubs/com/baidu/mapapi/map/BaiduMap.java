/*
 * Stand-in for Baidu Map SDK's BaiduMap, the map of a MapView. No map tiles can be had here: the map
 * keeps its status (center, zoom) and overlays; animateMapStatus moves it and tells the status
 * listener (start, change, finish) on the main thread; snapshotScope draws the MapView into a bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Reason code of a move made by the app. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || update.target == null) {
            return;
        }
        final MapStatus next = new MapStatus(update.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        status = next;
        main.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l != null) {
                l.onMapStatusChangeStart(next);
                l.onMapStatusChangeStart(next, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(next);
                l.onMapStatusChangeFinish(next);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Draws the given part of the map view into a bitmap and hands it to the callback on the main thread. */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        main.post(() -> {
            int w = Math.max(1, mapView.getWidth());
            int h = Math.max(1, mapView.getHeight());
            Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(full));
            Bitmap result = full;
            if (rect != null) {
                Rect r = new Rect(rect);
                if (r.intersect(0, 0, w, h) && r.width() > 0 && r.height() > 0) {
                    result = Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height());
                }
            }
            callback.onSnapshotReady(result);
        });
    }
}
