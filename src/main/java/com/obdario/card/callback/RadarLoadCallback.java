package com.obdario.card.callback;

/** Told whether an image shown on the radar / card loaded. */
public interface RadarLoadCallback {
    void onLoadSuccess(String uri);

    void onLoadFailed(String uri);

    /** The radar scan ended (the first card's picture is ready): the card may start playing. */
    default void onRadarFinished() {
    }
}
