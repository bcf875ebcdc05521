package com.obdario.common.util;

import com.obdario.R;

/**
 * Badges that come in a man's and a woman's colour. Gender is the server's value: "1" man, "2" woman; anything
 * else gets the neutral real-name badge.
 */
public final class GenderUtil {

    public static final String MALE = "1";
    public static final String FEMALE = "2";

    private GenderUtil() {
    }

    public static boolean isMale(String gender) {
        return MALE.equals(gender);
    }

    public static boolean isFemale(String gender) {
        return FEMALE.equals(gender);
    }

    /** The real-name badge. */
    public static int getRealNameIconRes(String gender) {
        if (isMale(gender)) {
            return R.drawable.real_name_icon_man;
        }
        if (isFemale(gender)) {
            return R.drawable.real_name_icon_woman;
        }
        return R.drawable.attestation_real_icon;
    }

    /** The real-name badge of lists (the same badge). */
    public static int getVerifyIconRes(String gender) {
        return getRealNameIconRes(gender);
    }

    /** The real-name badge of posts (the same badge). */
    public static int getTrueNameIcon(String gender) {
        return getRealNameIconRes(gender);
    }

    /** The small coloured dot before a name. */
    public static int getGenderPointRes(String gender) {
        return isFemale(gender) ? R.drawable.gender_point_woman : R.drawable.gender_point_man;
    }
}
