/*
 * Reads beauty-mode strings and live-model strings. Beauty modes are matched by exact string
 * against the four constants. For live models, isPushUrlMode decides, and the other two live-model
 * checks are its negation.
 */
package com.obdario.live.stream.beautymode;

import com.obdario.common.util.StringUtils2;

public class BeautyModeUtils {
    public static final String MODE_OFF = "0";
    public static final String MODE_ON = "1";
    public static final String MODE_DEFAULT = "2";
    public static final String MODE_CUSTOM = "3";

    /**
     * Non-empty text is parsed as a decimal int, e.g. "3" gives 3. Text such as "x" or "2.5"
     * prints the exception and yields defaultMode, as does any text StringUtils2.isNotEmpty
     * rejects.
     */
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

    /**
     * Unlike isModeOn and isModeCustom, a null mode counts as off here, so a missing mode is both
     * not on and off.
     */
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

    /*
     * A room's live model names its streaming vendor, as StreamingFactory reads it: "2" is NERtc,
     * which publishes to the room's push URL and brings its own beauty renderer; any other value
     * is Zego.
     */
    public static boolean isPushUrlMode(String liveModel) {
        return "2".equals(liveModel);
    }

    public static boolean isZegoMode(String liveModel) {
        return !isPushUrlMode(liveModel);
    }

    public static boolean supportsFaceBeauty(String liveModel) {
        return !isPushUrlMode(liveModel);
    }
}
