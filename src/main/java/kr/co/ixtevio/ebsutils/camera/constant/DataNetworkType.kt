/*
 * Parses stored raw strings case-sensitively; any unknown string falls back to NONE.
 */
package kr.co.ixtevio.ebsutils.camera.constant

enum class DataNetworkType(val raw: String) {
    NONE("\u0000"), ALL("ALL"), WIFI("WIFI");

    companion object {
        fun fromRaw(raw: String) = values().firstOrNull { it.raw == raw } ?: NONE
    }
}
