package com.rensavio.media.widget.videolist;

/** Video definitions of the player's tracks, by the definition code the VOD service reports. */
public enum VideoQuality {
    /** The definition the app plays: the original ("OD") track. */
    PLAY("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
