/*
 * Stand-in for the Weihua SDK's com.weihua.parseJson.OperateJson: lenient JSON helpers.
 * ReadJsonString answers null when the text is not a JSON object; getString answers "" for a missing key.
 */
package com.weihua.parseJson;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateJson {
    /**
     * @param text    the JSON text
     * @param decoded true when the text is Base64 (NO_WRAP) and must be decoded first
     */
    public static JSONObject ReadJsonString(String text, boolean decoded) {
        if (text == null) {
            return null;
        }
        String json = text;
        if (decoded) {
            json = com.weihua.tools.Base64.decodeStr(text, android.util.Base64.NO_WRAP);
        }
        try {
            return new JSONObject(json.trim());
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }
}
