/*
 * Parses an Alipay result into its three parts. The string form is split on ";" and each part is
 * matched by its key; the map form is read by key. A null input leaves all three fields null.
 */
package com.obdario.pay.alipay.util;

import java.util.Map;

/**
 * The result string of an Alipay payment, "resultStatus={9000};result={...};memo={...}" (or the
 * same as a map): resultStatus "9000" is paid.
 */
public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    public PayResult(Map<String, String> raw) {
        if (raw == null) {
            return;
        }
        resultStatus = raw.get("resultStatus");
        result = raw.get("result");
        memo = raw.get("memo");
    }

    /**
     * Takes the text between "key={" and the final "}", so "resultStatus={9000}" gives "9000"; a
     * part not in that form gives "".
     */
    private static String value(String part, String key) {
        String prefix = key + "={";
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
