/*
 * Defines string codes for counting events. Each code is MeConstants.PREFIX followed by the
 * field's own name. Because PREFIX is a compile-time constant, every value here is one too, so the
 * strings are inlined into callers.
 */
package com.obdario.constants;

/**
 * description: 事件统计码
 */
public final class EventCode {

    /**
     * The value is PREFIX plus the field name: "me_" + "EVENT_CODE_001" gives "me_EVENT_CODE_001".
     * A changed PREFIX reaches a caller only when that caller is recompiled.
     */
    public static final String EVENT_CODE_001 = MeConstants.PREFIX + "EVENT_CODE_001";
    public static final String EVENT_CODE_002 = MeConstants.PREFIX + "EVENT_CODE_002";
    public static final String EVENT_CODE_003 = MeConstants.PREFIX + "EVENT_CODE_003";
    public static final String EVENT_CODE_004 = MeConstants.PREFIX + "EVENT_CODE_004";
    public static final String EVENT_CODE_005 = MeConstants.PREFIX + "EVENT_CODE_005";
    public static final String EVENT_CODE_006 = MeConstants.PREFIX + "EVENT_CODE_006";
    public static final String EVENT_CODE_007 = MeConstants.PREFIX + "EVENT_CODE_007";
    public static final String EVENT_CODE_008 = MeConstants.PREFIX + "EVENT_CODE_008";
    public static final String EVENT_CODE_009 = MeConstants.PREFIX + "EVENT_CODE_009";
    public static final String EVENT_CODE_010 = MeConstants.PREFIX + "EVENT_CODE_010";
    public static final String EVENT_CODE_011 = MeConstants.PREFIX + "EVENT_CODE_011";
    public static final String EVENT_CODE_012 = MeConstants.PREFIX + "EVENT_CODE_012";
    /**
     * Numbering jumps from 012 to 016 here, and each value still matches its own field name.
     */
    public static final String EVENT_CODE_016 = MeConstants.PREFIX + "EVENT_CODE_016";
    public static final String EVENT_CODE_017 = MeConstants.PREFIX + "EVENT_CODE_017";
    public static final String EVENT_CODE_018 = MeConstants.PREFIX + "EVENT_CODE_018";
    public static final String EVENT_CODE_019 = MeConstants.PREFIX + "EVENT_CODE_019";
    public static final String EVENT_CODE_020 = MeConstants.PREFIX + "EVENT_CODE_020";
}
