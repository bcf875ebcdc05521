package com.obdario.common.util;

/** The user id as sent to outside services: digits only, "0" for nobody. */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static String formatUserId(String userId) {
        if (userId == null) {
            return "0";
        }
        String digits = userId.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "0" : digits;
    }
}
