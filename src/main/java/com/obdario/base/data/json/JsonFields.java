package com.obdario.base.data.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe reading of server answers (JSON objects). */
public final class JsonFields {

    private JsonFields() {
    }

    /**
     * The JSON object in text; null when text is empty or not an object. With emptyWhenInvalid,
     * an empty object instead of null.
     */
    public static JSONObject parse(String text, boolean emptyWhenInvalid) {
        if (text != null) {
            String t = text.trim();
            if (!t.isEmpty() && t.charAt(0) == '\uFEFF') {
                t = t.substring(1);
            }
            if (t.startsWith("{")) {
                try {
                    return new JSONObject(t);
                } catch (JSONException ignored) {
                }
            }
        }
        return emptyWhenInvalid ? new JSONObject() : null;
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defValue;
        }
        Object v = json.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The value as text, "" when missing or null. */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        Object v = json.opt(key);
        if (v instanceof JSONObject || v instanceof JSONArray) {
            return v.toString();
        }
        return String.valueOf(v);
    }
}
