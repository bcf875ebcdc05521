/*
 * Defines the nearby feature's event code strings, each formed by putting
 * NearbyConstants.NEARBY_PREFIX in front of a numbered name. Every code therefore carries the same
 * prefix as the nearby preference keys.
 */
package com.obdario.nearby.constant;

/**
 * NearbyEventCode 事件常量
 */
public class NearbyEventCode {

    /**
     * Resolves to "nearby_EVENT_CODE_001", and each later code follows the same pattern with its
     * own number.
     */
    public static final String EVENT_CODE_001 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_001";

    public static final String EVENT_CODE_002 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_002";

    public static final String EVENT_CODE_003 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_003";

    public static final String EVENT_CODE_004 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_004";

    public static final String EVENT_CODE_005 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_005";

    public static final String EVENT_CODE_006 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_006";

    public static final String EVENT_CODE_007 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_007";

    public static final String EVENT_CODE_008 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_008";
    /**
     * Every value is derived from NEARBY_PREFIX, so changing that prefix changes all of these
     * codes at once.
     */
    public static final String EVENT_CODE_009 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_009";
    public static final String EVENT_CODE_010 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_010";
    public static final String EVENT_CODE_011 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_011";
    public static final String EVENT_CODE_012 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_012";
    public static final String EVENT_CODE_013 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_013";

    public static final String EVENT_CODE_021 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_021";

    public static final String EVENT_CODE_023 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_023";

    public static final String EVENT_CODE_024 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_024";

    public static final String EVENT_CODE_025 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_025";

    public static final String EVENT_CODE_026 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_026";

    /**
     * Codes are plain strings and nothing enforces their uniqueness, so reusing a number would
     * make two constants equal.
     */
    public static final String EVENT_CODE_028 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_028";


    public static final String EVENT_CODE_029 = NearbyConstants.NEARBY_PREFIX + "EVENT_CODE_029";

}
