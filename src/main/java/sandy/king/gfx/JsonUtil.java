/*
 * Wraps org.json reads so that callers never handle exceptions: null input or a parse failure
 * gives null, and a missing or wrong-typed value gives 0, "", false or null.
 */
package sandy.king.gfx;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * org.json reads that give 0, "", false or null for a missing or malformed value instead of
 * throwing.
 */
public final class JsonUtil {
    public static JSONObject parseObject(String text) {
        try {
            // Both null text and malformed text give null, so a caller cannot tell the two apart.
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(JSONObject json, String key) {
        // optInt gives 0 when the key is missing or its value is not numeric, and coerces numeric
        // strings such as "12" to 12.
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(JSONObject json, String key) {
        // The isNull check comes first because optString on a JSON null would give the text "null"
        // rather than "".
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static int getInt(JSONArray json, int index) {
        return json == null ? 0 : json.optInt(index);
    }

    public static long getLong(JSONArray json, int index) {
        // Like getInt: 0 for a missing or non-numeric entry.
        return json == null ? 0L : json.optLong(index);
    }

    public static String getString(JSONArray json, int index) {
        return json == null || json.isNull(index) ? "" : json.optString(index);
    }

    public static boolean getBoolean(JSONArray json, int index) {
        // False for a null array, an index out of range or a value that is not a boolean.
        return json != null && json.optBoolean(index);
    }

    public static JSONArray getArray(JSONArray json, int index) {
        return json == null ? null : json.optJSONArray(index);
    }

    public static JSONObject getObject(JSONArray json, int index) {
        return json == null ? null : json.optJSONObject(index);
    }
}
