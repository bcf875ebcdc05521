package com.obdario.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reading the server's JSON answers without exceptions: a bad or empty text gives null. */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /** The JSON object in text, or null; log tells whether to log a parse failure. */
    public static JSONObject parse(String text, boolean log) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            if (log) {
                Log.w(TAG, "not a JSON object: " + e.getMessage());
            }
            return null;
        }
    }

    public static JSONObject parseJsonObject(String text, boolean log) {
        return parse(text, log);
    }

    public static String getString(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }

    public static int getInt(JSONObject object, String key, int def) {
        return object == null ? def : object.optInt(key, def);
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    /** The text read by Gson into a clazz object, or null when it is empty or not valid JSON. */
    public static <T> T fromJson(String text, Class<T> clazz) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(text, clazz);
        } catch (JsonParseException e) {
            Log.w(TAG, "cannot read " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
