package com.obdario.control.tools;

/** Counts an app event by its numeric code (the analytics codes UmengTracker maps). */
public final class StatHelper {

    private StatHelper() {
    }

    public static void onEvent(int code) {
        UmengTracker.onEventByType(code);
    }
}
