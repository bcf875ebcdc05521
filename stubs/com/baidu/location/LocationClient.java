/*
 * Stand-in for Baidu Location SDK's LocationClient. Baidu's location servers can't be reached here, so
 * fixes come from Android's LocationManager (the newest last-known fix of the GPS, network or passive
 * provider, coordinates as the device gives them, no address), or else the phone's location that the tester's file
 * gives (key "location", handed on by the server stand-in as the property phone.location: {latitude, longitude,
 * city}). While started, a fix (or a failed fix
 * when there is none) goes to the listeners on the main thread at once and then every scanSpan ms.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption o) {
        if (o != null) {
            option = o;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(locate);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(locate);
    }

    private BDLocation currentFix() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        if (best == null && !System.getProperty("phone.location", "").isEmpty()) {
            try {
                org.json.JSONObject o = new org.json.JSONObject(System.getProperty("phone.location"));
                return new BDLocation(o.getDouble("latitude"), o.getDouble("longitude"), o.optString("city", null), BDLocation.TypeGpsLocation);
            } catch (org.json.JSONException ignored) {
            }
        }
        if (best == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, BDLocation.TypeServerError);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(best.getLatitude(), best.getLongitude(), null, type);
    }
}
