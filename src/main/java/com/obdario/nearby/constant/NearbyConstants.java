/*
 * Holds the string keys and small integer codes that the nearby feature shares, grouped into
 * nested interfaces whose fields are implicitly public static final.
 */
package com.obdario.nearby.constant;

/**
 * NearbyConstants 和 附近功能相关的常量
 */
public class NearbyConstants {

    /**
     * NearbyEventCode and NearbyPrefKeys put this prefix in front of every value they define.
     */
    public static final String NEARBY_PREFIX = "nearby_";

    public interface NearbyStateKeys{
        String KEY_PREFIX = "KEY_NEARBY_";
        /**
         * Values here are built from KEY_PREFIX, so KEY_AGE becomes "KEY_NEARBY_AGE".
         */
        String KEY_AGE = KEY_PREFIX + "AGE";
        String KEY_LOCATION_REFRESH_LAST = KEY_PREFIX + "KEY_LOCATION_VALUE_REFRESH_LAST";
        String KEY_SEARCH_SHOW_TYPE = KEY_PREFIX + "KEY_SEARCH_SHOW_TYPE";
    }

    public interface SearchType {
        String VALUE_1 = "1";
        String VALUE_2 = "2";
        String VALUE_3 = "3";
    }

    public interface SearchParamKeys{
        String KEY_DATA = "KEY_DATA";
        /**
         * These three are short lower-case strings rather than the upper-case KEY_ style used
         * around them.
         */
        String KEY_SEX = "sex";
        String KEY_AVATAR_STATUS = "avatarstatus";
        String KEY_AGE = "age";
        String KEY_BOOLEAN = "KEY_BOOLEAN";

        String KEY_MARRIAGE_CONFIG_DATA = "KEY_MARRIAGE_CONFIG_DATA";

        /**
         * Written out in full rather than built from NearbyStateKeys.KEY_PREFIX, though it starts
         * with the same text.
         */
        String KEY_SEARCH_ICON_LOCATION = "KEY_NEARBY_SEARCH_ICON_LOCATION";
        String KEY_SEARCH_DATA_IS_CHANGE = "KEY_SEARCH_DATA_IS_CHANGE";

        String KEY_SEARCH_IS_RESET = "KEY_SEARCH_IS_RESET";

        String KEY_SEARCH_LOCATION_IS_USER = "KEY_SEARCH_LOCATION_IS_USER";

        String KEY_SEARCH_IS_FROM_DIALOG = "KEY_SEARCH_IS_FROM_DIALOG";
        String KEY_USERID = "KEY_USERID";
    }

    public interface ListMode{
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
        int MODE_4 = 4;
        int MODE_5 = 5;
    }

}
