package com.obdario.common.util;

/** Numbers from text, 0 when there is none. */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    public static double toDouble(String s) {
        return NumberUtils.toDouble(s);
    }

    public static int toInt(String s) {
        return ParseUtil.parseInt(s);
    }
}
