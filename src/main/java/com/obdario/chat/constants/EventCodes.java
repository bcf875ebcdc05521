/*
 * Defines event code strings. Each is "chat_EVENT_CODE_" followed by the same three-digit number
 * as its constant name. The numbers are not contiguous: no constant exists for 012, 039, 041, or
 * 049 through 054. Code therefore cannot produce a valid code by looping over a numeric range.
 * Each value equals ChatConstants.PREFIX plus "EVENT_CODE_" plus the number, but it is written as
 * a literal.
 */
package com.obdario.chat.constants;

/**
 * These public static final String fields are compile-time constants, which Java inlines into the
 * classes that use them. Changing a value therefore requires recompiling those classes.
 */
public class EventCodes {
    /**
     * For example, EVENT_CODE_001 is "chat_EVENT_CODE_001". Every other constant in this class
     * follows the same pattern.
     */
    public static final String EVENT_CODE_001 = "chat_EVENT_CODE_001";
    public static final String EVENT_CODE_002 = "chat_EVENT_CODE_002";
    public static final String EVENT_CODE_003 = "chat_EVENT_CODE_003";
    public static final String EVENT_CODE_004 = "chat_EVENT_CODE_004";
    public static final String EVENT_CODE_005 = "chat_EVENT_CODE_005";
    public static final String EVENT_CODE_006 = "chat_EVENT_CODE_006";
    public static final String EVENT_CODE_007 = "chat_EVENT_CODE_007";
    public static final String EVENT_CODE_008 = "chat_EVENT_CODE_008";
    public static final String EVENT_CODE_009 = "chat_EVENT_CODE_009";
    public static final String EVENT_CODE_010 = "chat_EVENT_CODE_010";
    public static final String EVENT_CODE_011 = "chat_EVENT_CODE_011";
    /**
     * The sequence jumps from 011 to 013.
     */
    public static final String EVENT_CODE_013 = "chat_EVENT_CODE_013";
    public static final String EVENT_CODE_014 = "chat_EVENT_CODE_014";
    public static final String EVENT_CODE_015 = "chat_EVENT_CODE_015";
    public static final String EVENT_CODE_016 = "chat_EVENT_CODE_016";
    public static final String EVENT_CODE_017 = "chat_EVENT_CODE_017";
    public static final String EVENT_CODE_018 = "chat_EVENT_CODE_018";
    public static final String EVENT_CODE_019 = "chat_EVENT_CODE_019";
    public static final String EVENT_CODE_020 = "chat_EVENT_CODE_020";
    public static final String EVENT_CODE_021 = "chat_EVENT_CODE_021";
    public static final String EVENT_CODE_022 = "chat_EVENT_CODE_022";
    public static final String EVENT_CODE_023 = "chat_EVENT_CODE_023";
    public static final String EVENT_CODE_024 = "chat_EVENT_CODE_024";
    public static final String EVENT_CODE_025 = "chat_EVENT_CODE_025";
    public static final String EVENT_CODE_026 = "chat_EVENT_CODE_026";
    public static final String EVENT_CODE_027 = "chat_EVENT_CODE_027";
    public static final String EVENT_CODE_028 = "chat_EVENT_CODE_028";
    public static final String EVENT_CODE_029 = "chat_EVENT_CODE_029";
    public static final String EVENT_CODE_030 = "chat_EVENT_CODE_030";
    public static final String EVENT_CODE_031 = "chat_EVENT_CODE_031";
    public static final String EVENT_CODE_032 = "chat_EVENT_CODE_032";
    public static final String EVENT_CODE_033 = "chat_EVENT_CODE_033";
    public static final String EVENT_CODE_034 = "chat_EVENT_CODE_034";
    public static final String EVENT_CODE_035 = "chat_EVENT_CODE_035";
    public static final String EVENT_CODE_036 = "chat_EVENT_CODE_036";
    public static final String EVENT_CODE_037 = "chat_EVENT_CODE_037";
    public static final String EVENT_CODE_038 = "chat_EVENT_CODE_038";
    /**
     * 040 comes straight after 038, and 042 straight after 040.
     */
    public static final String EVENT_CODE_040 = "chat_EVENT_CODE_040";
    public static final String EVENT_CODE_042 = "chat_EVENT_CODE_042";
    public static final String EVENT_CODE_043 = "chat_EVENT_CODE_043";
    public static final String EVENT_CODE_044 = "chat_EVENT_CODE_044";
    public static final String EVENT_CODE_045 = "chat_EVENT_CODE_045";
    public static final String EVENT_CODE_046 = "chat_EVENT_CODE_046";
    public static final String EVENT_CODE_047 = "chat_EVENT_CODE_047";
    public static final String EVENT_CODE_048 = "chat_EVENT_CODE_048";
    /**
     * 055 comes straight after 048, and the sequence then runs to 057, the highest code.
     */
    public static final String EVENT_CODE_055 = "chat_EVENT_CODE_055";
    public static final String EVENT_CODE_056 = "chat_EVENT_CODE_056";
    public static final String EVENT_CODE_057 = "chat_EVENT_CODE_057";
}
