package kr.co.ixtevio.zoneutils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** JSON text to plain Kotlin values. */
object ZoneJSON {
    /** A JSON object as a map (nested objects as maps, arrays as lists, null as null); null if the text is no object. */
    @JvmStatic
    fun Map(json: String): Map<String, Any?>? = try {
        // Arrays and malformed text give null instead of an exception.
        toMap(JSONObject(json))
    } catch (e: JSONException) {
        null
    }

    private fun toMap(o: JSONObject): Map<String, Any?> =
        o.keys().asSequence().associateWith { toValue(o.get(it)) }

    private fun toValue(v: Any?): Any? = when (v) {
        // JSONObject.NULL becomes Kotlin null, so callers never see the sentinel.
        JSONObject.NULL, null -> null
        is JSONObject -> toMap(v)
        is JSONArray -> (0 until v.length()).map { toValue(v.get(it)) }
        else -> v
    }
}
