package com.obdario.common.constants;

/** Shared values of the screens that outlive a screen. */
public final class CommonConstants {

    /** When the me page last asked for its data (it waits a while before asking again). */
    public static long lastRequestTime;

    private CommonConstants() {
    }
}
