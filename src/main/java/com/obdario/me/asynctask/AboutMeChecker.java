package com.obdario.me.asynctask;

/**
 * Whether the "may I edit my about-me" check is in flight, so a second tap doesn't start another.
 * The check's task sets it when it starts and clears it when its answer arrives.
 */
public final class AboutMeChecker {
    private static volatile boolean requesting;

    private AboutMeChecker() {
    }

    public static boolean isRequesting() {
        return requesting;
    }

    public static void setRequesting(boolean value) {
        requesting = value;
    }
}
