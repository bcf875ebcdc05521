/*
 * Lists preference key strings for the nearby feature. Each one is built as
 * NearbyConstants.NEARBY_PREFIX plus a name, so they all share the nearby_ namespace.
 */
package com.obdario.nearby.constant;

/**
 * NearbyPrefKeys
 * @detail PrefKeys 都需要加前缀 nearby_
 */
public class NearbyPrefKeys {

    /**
     * Resolves to "nearby_KEY_ACCOST_POPUP_SHOW". Changing any value here makes readers look under
     * a different key from the one saved before.
     */
    public static final String KEY_ACCOST_POPUP_SHOW = NearbyConstants.NEARBY_PREFIX + "KEY_ACCOST_POPUP_SHOW";

    public static final String KEY_NEW_SHOW_GUIDE = NearbyConstants.NEARBY_PREFIX + "KEY_NEW_SHOW_GUIDE";
    public static final String KEY_AVATAR_VERIFY_DEFAULT = NearbyConstants.NEARBY_PREFIX + "KEY_AVATAR_VERIFY_DEFAULT";
    /**
     * This value and KEY_MARRIAGE_CONDITIONS_NEARLIST end in an underscore, unlike the other keys
     * here.
     */
    public static final String KEY_QUIT_POPUP_TIME_INTERVAL = NearbyConstants.NEARBY_PREFIX + "KEY_QUIT_POPUP_TIME_INTERVAL_";
    public static final String KEY_CARD_LEFT_2 = NearbyConstants.NEARBY_PREFIX + "KEY_CARD_LEFT_2";

    public static final String KEY_CARD_RIGHT_2 = NearbyConstants.NEARBY_PREFIX + "KEY_CARD_RIGHT_2";

    public static final String KEY_CONSTELLATION = NearbyConstants.NEARBY_PREFIX + "KEY_CONSTELLATION";
    public static final String KEY_JOB = NearbyConstants.NEARBY_PREFIX + "KEY_JOB";

    public static final String KEY_NEW_PEOPLE_CONF = NearbyConstants.NEARBY_PREFIX + "KEY_NEW_PEOPLE_CONF";


    public static final String KEY_SET_INFO_CLICK_LAST_TIME = NearbyConstants.NEARBY_PREFIX + "KEY_SET_INFO_CLICK_LAST_TIME";
    public static final String KEY_SET_INFO_CLICK_LAST_TAG = NearbyConstants.NEARBY_PREFIX + "KEY_SET_INFO_CLICK_LAST_TAG";
    public static final String KEY_MARRIAGE_CONDITIONS_NEARLIST = NearbyConstants.NEARBY_PREFIX + "KEY_MARRIAGE_CONDITIONS_NEARLIST_";

}
