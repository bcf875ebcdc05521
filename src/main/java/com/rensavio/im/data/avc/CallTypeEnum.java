package com.rensavio.im.data.avc;

/** The kinds of one-to-one call, with the value the call's "callType" carries. */
public enum CallTypeEnum {
    AUDIO("audio"),
    VIDEO("video"),
    AUDIO_MATCH("audio_match"),
    VIDEO_MATCH("video_match");

    private final String value;

    CallTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The kind whose value this is, or null. */
    public static CallTypeEnum fromValue(String value) {
        for (CallTypeEnum t : values()) {
            if (t.value.equals(value)) return t;
        }
        return null;
    }

    public boolean isVideo() {
        return this == VIDEO || this == VIDEO_MATCH;
    }

    public boolean isMatch() {
        return this == AUDIO_MATCH || this == VIDEO_MATCH;
    }
}
