package com.obdario.chat.utils;

/** Texts of the chat's bottom function bar. */
public final class ChatBottomHelper {

    private ChatBottomHelper() {
    }

    /**
     * The gift button's label: "礼物", "CP礼物" for a couple (type "cp"), with the count of new gifts after it
     * when there are any (count as text; not a positive number: none).
     */
    public static String formatGiftLabel(String count, String type) {
        String label = "cp".equals(type) ? "CP礼物" : "礼物";
        int n = 0;
        try {
            n = count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException ignored) {
            n = 0;
        }
        return n > 0 ? label + "(" + n + ")" : label;
    }
}
