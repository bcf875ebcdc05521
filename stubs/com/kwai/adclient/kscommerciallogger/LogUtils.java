/*
 * Stand-in for the Kuaishou commercial logger's LogUtils: JSON to log text ("" for null).
 */
package com.kwai.adclient.kscommerciallogger;

import org.json.JSONObject;

final class LogUtils {
    private LogUtils() {
    }

    static String toText(JSONObject json) {
        return json == null ? "" : json.toString();
    }
}
