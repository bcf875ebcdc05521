package com.obdario.base.constants;

/** The channel the app was distributed through (set by the application from the package's channel). */
public final class ChannelConfig {

    /** The distribution channel ("" until the application sets it). */
    public static volatile String channel = "";

    private ChannelConfig() {
    }
}
