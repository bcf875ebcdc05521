package com.obdario.common.util;

/** Text helpers of the chat: tags taken out of message text, numbers, safe text. */
public final class ChatStringUtils {

    private ChatStringUtils() {
    }

    /** The text without its markup tags ("&lt;font ...&gt;hi&lt;/font&gt;" becomes "hi"). */
    public static String stripTags(String text) {
        return text == null ? "" : text.replaceAll("<[^>]*>", "");
    }

    public static int toInt(String s) {
        return ParseUtil.parseInt(s);
    }

    public static String safeText(String s) {
        return s == null ? "" : s;
    }
}
