package com.obdario.control.init;

/** Values the app keeps while it runs: the newest version's download address and its notes. */
public final class AppGlobals {

    /** Where the newest version's package is downloaded from ("" until the version check answers). */
    public static volatile String upgradeUrl = "";
    /** What the newest version brings, or the version check's error. */
    public static volatile String upgradeInfo = "";

    private AppGlobals() {
    }
}
