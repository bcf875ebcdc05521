/*
 * Stand-in for Shumei's SmAntiFraud (device fingerprint for anti-fraud). Its server can't be reached
 * here, so no device id is issued: getDeviceId answers "" (callers accept an empty id).
 */
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return "";
    }
}
