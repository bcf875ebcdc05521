/*
 * Null-tolerant helpers over org.json. parseJsonObject cuts a string down to the span from its
 * first "{" to its last "}" and parses that, so any text wrapped around a JSON object is ignored.
 * When the container is null, each getter returns the caller's default, or null for object and
 * array lookups; otherwise it defers to the matching opt method. The trailing methods are
 * alternative names that forward unchanged.
 */
package com.obdario.common.util;

import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * @param returnNewIfNull 当json转换异常时，是否返回一个空的JSONObject; true: 空的JSONObject; false: null
     */
    public static JSONObject parseJsonObject(String json, boolean returnNewIfNull) {
        JSONObject obj = null;
        try {
            // For example, "cb({\"a\":1});" becomes "{\"a\":1}". A null string, a missing "{", no
            // "}" after it, or malformed JSON between them all raise an exception that is caught
            // below.
            json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);//截取第一个{到最后一个}之间的内容(含花括号)
            obj = new JSONObject(json);
        } catch (Exception e) {
            AppLogs.log("Orrin", e.getLocalizedMessage());
            if (returnNewIfNull) {
                obj = new JSONObject();
            }
        }
        return obj;
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (null != object) {
            return object.optJSONObject(key);
        } else {
            return null;
        }
    }

    public static String getString(JSONObject object, String key) {
        // Defaults to null, so a missing key or a null object yields null.
        return getString(object, key, null);
    }

    public static double getDouble(JSONObject object, String key, double defaultValue) {
        if (null != object) {
            return object.optDouble(key, defaultValue);
        } else {
            return defaultValue;
        }
    }


    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (null != object) {
            return object.optInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject object, String key, long defaultValue) {
        if (null != object) {
            return object.optLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (null != object) {
            return object.optString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static JSONArray getJsonArray(JSONObject object, String key) {
        if (null != object) {
            return object.optJSONArray(key);
        } else {
            return null;
        }
    }

    /**
     * Null when the array is null; opt also gives null for an out-of-range index or a non-object
     * element.
     */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        if (null != array) {
            return array.optJSONObject(index);
        } else {
            return null;
        }
    }

    // ---- Other names callers use for the members above ----

    public static JSONObject parse(String json, boolean returnNewIfNull) {
        return parseJsonObject(json, returnNewIfNull);
    }

    public static JSONObject parseObject(String json, boolean returnNewIfNull) {
        return parseJsonObject(json, returnNewIfNull);
    }

    public static JSONObject parseJson(String json, boolean returnNewIfNull) {
        return parseJsonObject(json, returnNewIfNull);
    }

    public static JSONObject toJsonObject(String json, boolean returnNewIfNull) {
        return parseJsonObject(json, returnNewIfNull);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return getJsonObject(object, key);
    }
}
