package com.obdario.live.sdk.entity;

/** How a stream is pushed or pulled: over the RTC network, the L3 low-latency network, or a CDN. */
public enum StreamMode {
    RTC("rtc"),
    L3("l3"),
    CDN("cdn");

    private final String value;

    StreamMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The mode whose value is given (push_method / pull_method of the room), or null when none matches. */
    public static StreamMode getMode(String value) {
        if (value == null) {
            return null;
        }
        for (StreamMode mode : values()) {
            if (mode.value.equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return null;
    }
}
