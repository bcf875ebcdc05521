package com.obdario.live.stream.beautymode;

import com.obdario.common.util.StringUtils2;

public class BeautyModeUtils {
    public static final String MODE_OFF = "0";
    public static final String MODE_ON = "1";
    public static final String MODE_DEFAULT = "2";
    public static final String MODE_CUSTOM = "3";

    public static int parseModeOr(String mode, int defaultMode) {
        if (StringUtils2.isNotEmpty(mode)) {
            try {
                return Integer.parseInt(mode);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultMode;
            }
        }
        return defaultMode;
    }

    public static boolean isModeOn(String mode) {
        if (mode == null) {
            return false;
        }
        return MODE_ON.equals(mode);
    }

    public static boolean isModeOff(String mode) {
        if (mode == null) {
            return true;
        }
        return MODE_OFF.equals(mode);
    }

    public static boolean isModeCustom(String mode) {
        if (mode == null) {
            return false;
        }
        return MODE_CUSTOM.equals(mode);
    }

    public static boolean isLegacyMode(String mode) {

        return false;
    }
}
