package kr.ixtevio.lib.util;

import org.json.JSONObject;

/**
 * Small helpers for the web bridge's JSON.
 */
public final class ZoneUtils {
	private ZoneUtils() {
	}

	public static final class JSONObjectUtil {
		private JSONObjectUtil() {
		}

		/** The value of key as a string, or def when the object is null, the key is missing or null. */
		public static String getString(JSONObject json, String key, String def) {
			// optString would give the text "null" for a JSON null, hence the isNull check.
			if (json == null || key == null || !json.has(key) || json.isNull(key)) {
				return def;
			}
			// Values that are not strings come back as text, e.g. 5 gives "5".
			return json.optString(key, def);
		}
	}
}
