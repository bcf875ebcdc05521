package com.obdario.card.callback;

/** Told whether an image shown on the radar / card loaded. */
public interface RadarLoadCallback {
    void onLoadSuccess(String uri);

    void onLoadFailed(String uri);
}
