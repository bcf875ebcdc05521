/*
 * Holds the event codes as public compile-time String constants, and each value is the exact text
 * of its own name. The class has no methods and no state, and no constant is computed from
 * another, so the codes do not depend on each other or on the order they appear in. Because the
 * values are String literals, Java copies them into each class that reads them at compile time, so
 * a changed value only reaches callers once they are rebuilt.
 */
package com.rensavio.obdario.commonlibrary.event;

/**
 * Declared final so it cannot be subclassed. It has only static fields, so code reads the codes
 * through the class name, as in EventCodes.EVENT_CODE_0027.
 */
public final class EventCodes {
    /**
     * Two codes are the same code only when their strings are equal character for character, which
     * is what equals and a String switch both check. Each value here is distinct, so any set of
     * these constants can appear together as case labels without a duplicate-label compile error.
     */
    public static final String EVENT_CODE_0027 = "EVENT_CODE_0027";
    public static final String EVENT_CODE_0079 = "EVENT_CODE_0079";
    public static final String EVENT_CODE_0134 = "EVENT_CODE_0134";

    public static final String EVENT_CODE_0028 = "EVENT_CODE_0028";
    public static final String EVENT_CODE_0080 = "EVENT_CODE_0080";
    public static final String EVENT_CODE_0135 = "EVENT_CODE_0135";

    public static final String EVENT_CODE_0029 = "EVENT_CODE_0029";
    public static final String EVENT_CODE_0081 = "EVENT_CODE_0081";
    public static final String EVENT_CODE_0136 = "EVENT_CODE_0136";

    public static final String EVENT_CODE_0030 = "EVENT_CODE_0030";
    public static final String EVENT_CODE_0082 = "EVENT_CODE_0082";
    public static final String EVENT_CODE_0137 = "EVENT_CODE_0137";

    public static final String EVENT_CODE_0031 = "EVENT_CODE_0031";
    public static final String EVENT_CODE_0083 = "EVENT_CODE_0083";
    public static final String EVENT_CODE_0138 = "EVENT_CODE_0138";

    public static final String EVENT_CODE_0032 = "EVENT_CODE_0032";
    public static final String EVENT_CODE_0084 = "EVENT_CODE_0084";
    public static final String EVENT_CODE_0139 = "EVENT_CODE_0139";

    @Deprecated
    public static final String EVENT_CODE_0033 = "EVENT_CODE_0033";
    public static final String EVENT_CODE_0085 = "EVENT_CODE_0085";
    public static final String EVENT_CODE_0140 = "EVENT_CODE_0140";

    /**
     * Deprecated the same way as EVENT_CODE_0033: references compile with a warning, and the value
     * still works as before.
     */
    @Deprecated
    public static final String EVENT_CODE_0034 = "EVENT_CODE_0034";
    public static final String EVENT_CODE_0086 = "EVENT_CODE_0086";
    public static final String EVENT_CODE_0141 = "EVENT_CODE_0141";

    public static final String EVENT_CODE_0035 = "EVENT_CODE_0035";
    public static final String EVENT_CODE_0087 = "EVENT_CODE_0087";
    public static final String EVENT_CODE_0142 = "EVENT_CODE_0142";

    public static final String EVENT_CODE_0036 = "EVENT_CODE_0036";
    public static final String EVENT_CODE_0088 = "EVENT_CODE_0088";
    public static final String EVENT_CODE_0143 = "EVENT_CODE_0143";

    public static final String EVENT_CODE_0037 = "EVENT_CODE_0037";
    public static final String EVENT_CODE_0089 = "EVENT_CODE_0089";
    public static final String EVENT_CODE_0144 = "EVENT_CODE_0144";

    public static final String EVENT_CODE_0038 = "EVENT_CODE_0038";
    public static final String EVENT_CODE_0090 = "EVENT_CODE_0090";
    public static final String EVENT_CODE_0145 = "EVENT_CODE_0145";

    public static final String EVENT_CODE_0039 = "EVENT_CODE_0039";
    public static final String EVENT_CODE_0091 = "EVENT_CODE_0091";
    public static final String EVENT_CODE_0146 = "EVENT_CODE_0146";

    /**
     * Rows group codes together, but the numbers in a row do not follow one step (0040, 0092, 0149
     * here). No code can be worked out from its neighbours, so each must be referenced by its own
     * name.
     */
    public static final String EVENT_CODE_0040 = "EVENT_CODE_0040";
    public static final String EVENT_CODE_0092 = "EVENT_CODE_0092";
    public static final String EVENT_CODE_0149 = "EVENT_CODE_0149";

    public static final String EVENT_CODE_0041 = "EVENT_CODE_0041";
    public static final String EVENT_CODE_0093 = "EVENT_CODE_0093";
    public static final String EVENT_CODE_0150 = "EVENT_CODE_0150";

    public static final String EVENT_CODE_0042 = "EVENT_CODE_0042";
    public static final String EVENT_CODE_0094 = "EVENT_CODE_0094";
    public static final String EVENT_CODE_0151 = "EVENT_CODE_0151";

    public static final String EVENT_CODE_0043 = "EVENT_CODE_0043";
    public static final String EVENT_CODE_0095 = "EVENT_CODE_0095";
    public static final String EVENT_CODE_0152 = "EVENT_CODE_0152";

    public static final String EVENT_CODE_0044 = "EVENT_CODE_0044";
    public static final String EVENT_CODE_0096 = "EVENT_CODE_0096";
    public static final String EVENT_CODE_0153 = "EVENT_CODE_0153";

    public static final String EVENT_CODE_0045 = "EVENT_CODE_0045";
    public static final String EVENT_CODE_0097 = "EVENT_CODE_0097";
    /**
     * Only the names declared here exist. A reference to an undeclared name such as
     * EVENT_CODE_0160 is a compile error, whereas a typed-out string would compile and simply
     * match nothing.
     */
    public static final String EVENT_CODE_0162 = "EVENT_CODE_0162";


    public static final String EVENT_CODE_0046 = "EVENT_CODE_0046";
    public static final String EVENT_CODE_0098 = "EVENT_CODE_0098";
    public static final String EVENT_CODE_0164 = "EVENT_CODE_0164";

    public static final String EVENT_CODE_0047 = "EVENT_CODE_0047";
    public static final String EVENT_CODE_0099 = "EVENT_CODE_0099";
    public static final String EVENT_CODE_0174 = "EVENT_CODE_0174";


    /**
     * The constants are static final and assigned literals, so they hold their values before any
     * code reads them and cannot be reassigned. There is no mutable state to share or reset.
     */
    public static final String EVENT_CODE_0048 = "EVENT_CODE_0048";
    public static final String EVENT_CODE_0100 = "EVENT_CODE_0100";
    public static final String EVENT_CODE_0175 = "EVENT_CODE_0175";

    public static final String EVENT_CODE_0049 = "EVENT_CODE_0049";
    public static final String EVENT_CODE_0101 = "EVENT_CODE_0101";
    public static final String EVENT_CODE_0177 = "EVENT_CODE_0177";

    public static final String EVENT_CODE_0050 = "EVENT_CODE_0050";
    public static final String EVENT_CODE_0102 = "EVENT_CODE_0102";
    public static final String EVENT_CODE_0178 = "EVENT_CODE_0178";

    public static final String EVENT_CODE_0051 = "EVENT_CODE_0051";
    public static final String EVENT_CODE_0103 = "EVENT_CODE_0103";
    public static final String EVENT_CODE_0179 = "EVENT_CODE_0179";


    public static final String EVENT_CODE_0052 = "EVENT_CODE_0052";
    public static final String EVENT_CODE_0104 = "EVENT_CODE_0104";
    public static final String EVENT_CODE_0180 = "EVENT_CODE_0180";


    /**
     * From here on, each row holds four codes instead of three. The extra column changes nothing,
     * since each field stands alone and none refers to another.
     */
    public static final String EVENT_CODE_0001 = "EVENT_CODE_0001";
    public static final String EVENT_CODE_0053 = "EVENT_CODE_0053";
    public static final String EVENT_CODE_0105 = "EVENT_CODE_0105";
    public static final String EVENT_CODE_0181 = "EVENT_CODE_0181";


    public static final String EVENT_CODE_0002 = "EVENT_CODE_0002";
    public static final String EVENT_CODE_0054 = "EVENT_CODE_0054";
    public static final String EVENT_CODE_0106 = "EVENT_CODE_0106";
    public static final String EVENT_CODE_0182 = "EVENT_CODE_0182";

    public static final String EVENT_CODE_0003 = "EVENT_CODE_0003";
    public static final String EVENT_CODE_0055 = "EVENT_CODE_0055";
    public static final String EVENT_CODE_0107 = "EVENT_CODE_0107";
    public static final String EVENT_CODE_0183 = "EVENT_CODE_0183";

    public static final String EVENT_CODE_0004 = "EVENT_CODE_0004";
    public static final String EVENT_CODE_0056 = "EVENT_CODE_0056";
    public static final String EVENT_CODE_0108 = "EVENT_CODE_0108";
    public static final String EVENT_CODE_0184 = "EVENT_CODE_0184";

    public static final String EVENT_CODE_0005 = "EVENT_CODE_0005";
    public static final String EVENT_CODE_0057 = "EVENT_CODE_0057";
    public static final String EVENT_CODE_0109 = "EVENT_CODE_0109";
    public static final String EVENT_CODE_0185 = "EVENT_CODE_0185";


    public static final String EVENT_CODE_0006 = "EVENT_CODE_0006";
    public static final String EVENT_CODE_0058 = "EVENT_CODE_0058";
    public static final String EVENT_CODE_0110 = "EVENT_CODE_0110";
    public static final String EVENT_CODE_0186 = "EVENT_CODE_0186";

    public static final String EVENT_CODE_0007 = "EVENT_CODE_0007";
    public static final String EVENT_CODE_0059 = "EVENT_CODE_0059";
    public static final String EVENT_CODE_0111 = "EVENT_CODE_0111";
    public static final String EVENT_CODE_0188 = "EVENT_CODE_0188";

    public static final String EVENT_CODE_0008 = "EVENT_CODE_0008";
    public static final String EVENT_CODE_0060 = "EVENT_CODE_0060";
    public static final String EVENT_CODE_0112 = "EVENT_CODE_0112";
    /**
     * 0188 is declared before 0187; declaration order has no effect on the values or on how the
     * codes compare.
     */
    public static final String EVENT_CODE_0187 = "EVENT_CODE_0187";

    public static final String EVENT_CODE_0009 = "EVENT_CODE_0009";
    public static final String EVENT_CODE_0061 = "EVENT_CODE_0061";
    public static final String EVENT_CODE_0113 = "EVENT_CODE_0113";
    public static final String EVENT_CODE_0205 = "EVENT_CODE_0205";

    public static final String EVENT_CODE_0010 = "EVENT_CODE_0010";
    public static final String EVENT_CODE_0062 = "EVENT_CODE_0062";
    public static final String EVENT_CODE_0115 = "EVENT_CODE_0115";

    /**
     * Stands alone between rows with a four-digit number of its own. It is an ordinary constant
     * like the rest, and nothing in this class ties it to the rows around it.
     */
    public static final String EVENT_CODE_1000 = "EVENT_CODE_1000";

    public static final String EVENT_CODE_0011 = "EVENT_CODE_0011";
    public static final String EVENT_CODE_0063 = "EVENT_CODE_0063";
    public static final String EVENT_CODE_0116 = "EVENT_CODE_0116";

    public static final String EVENT_CODE_0012 = "EVENT_CODE_0012";
    public static final String EVENT_CODE_0064 = "EVENT_CODE_0064";
    public static final String EVENT_CODE_0117 = "EVENT_CODE_0117";

    public static final String EVENT_CODE_0013 = "EVENT_CODE_0013";
    public static final String EVENT_CODE_0065 = "EVENT_CODE_0065";
    public static final String EVENT_CODE_0118 = "EVENT_CODE_0118";

    public static final String EVENT_CODE_0014 = "EVENT_CODE_0014";
    public static final String EVENT_CODE_0066 = "EVENT_CODE_0066";
    public static final String EVENT_CODE_0120 = "EVENT_CODE_0120";

    public static final String EVENT_CODE_0015 = "EVENT_CODE_0015";
    public static final String EVENT_CODE_0067 = "EVENT_CODE_0067";
    public static final String EVENT_CODE_0121 = "EVENT_CODE_0121";

    public static final String EVENT_CODE_0016 = "EVENT_CODE_0016";
    public static final String EVENT_CODE_0068 = "EVENT_CODE_0068";
    public static final String EVENT_CODE_0122 = "EVENT_CODE_0122";

    public static final String EVENT_CODE_0017 = "EVENT_CODE_0017";
    public static final String EVENT_CODE_0069 = "EVENT_CODE_0069";
    public static final String EVENT_CODE_0123 = "EVENT_CODE_0123";

    public static final String EVENT_CODE_0018 = "EVENT_CODE_0018";
    public static final String EVENT_CODE_0070 = "EVENT_CODE_0070";
    /**
     * The value has five digits after the prefix, exactly as the name does, so it equals only the
     * text EVENT_CODE_00114. Senders and subscribers should use this constant rather than retyping
     * the code, so that both sides compare the same string.
     */
    public static final String EVENT_CODE_00114 = "EVENT_CODE_00114";

    public static final String EVENT_CODE_0019 = "EVENT_CODE_0019";
    public static final String EVENT_CODE_0071 = "EVENT_CODE_0071";
    /**
     * Uses the same five-digit form as EVENT_CODE_00114, and its value matches only its own name's
     * text.
     */
    public static final String EVENT_CODE_00124 = "EVENT_CODE_00124";

    public static final String EVENT_CODE_0020 = "EVENT_CODE_0020";
    public static final String EVENT_CODE_0072 = "EVENT_CODE_0072";
    public static final String EVENT_CODE_0125 = "EVENT_CODE_0125";

    public static final String EVENT_CODE_0021 = "EVENT_CODE_0021";
    public static final String EVENT_CODE_0073 = "EVENT_CODE_0073";
    public static final String EVENT_CODE_0127 = "EVENT_CODE_0127";

    public static final String EVENT_CODE_0022 = "EVENT_CODE_0022";
    public static final String EVENT_CODE_0074 = "EVENT_CODE_0074";
    public static final String EVENT_CODE_0129 = "EVENT_CODE_0129";

    public static final String EVENT_CODE_0023 = "EVENT_CODE_0023";
    public static final String EVENT_CODE_0075 = "EVENT_CODE_0075";
    public static final String EVENT_CODE_0130 = "EVENT_CODE_0130";

    public static final String EVENT_CODE_0024 = "EVENT_CODE_0024";
    public static final String EVENT_CODE_0076 = "EVENT_CODE_0076";
    public static final String EVENT_CODE_0131 = "EVENT_CODE_0131";


    public static final String EVENT_CODE_0025 = "EVENT_CODE_0025";
    public static final String EVENT_CODE_0077 = "EVENT_CODE_0077";
    public static final String EVENT_CODE_0132 = "EVENT_CODE_0132";

    public static final String EVENT_CODE_0026 = "EVENT_CODE_0026";
    public static final String EVENT_CODE_0078 = "EVENT_CODE_0078";
    /**
     * Last constant. Codes added below should keep the class's rule that a value equals its name,
     * so the name alone tells a reader the exact text that is sent and compared.
     */
    public static final String EVENT_CODE_0133 = "EVENT_CODE_0133";

}
