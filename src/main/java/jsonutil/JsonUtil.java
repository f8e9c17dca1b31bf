package jsonutil;

import org.json.JSONObject;

/** Lenient reads from the web bridge's JSON bodies. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** The value under key as text; "" when the key is missing or JSON null. */
    public static String readString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        // optString turns numbers and booleans into text, so 5 reads as "5".
        return json.optString(key, "");
    }
}
