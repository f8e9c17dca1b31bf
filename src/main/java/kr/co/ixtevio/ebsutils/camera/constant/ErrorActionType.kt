/*
 * Parses raw action strings case-sensitively, for example "RETRY" gives RETRY, while "retry" gives
 * NONE.
 */
package kr.co.ixtevio.ebsutils.camera.constant

enum class ErrorActionType(val raw: String) {
    NONE("\u0000"),
    FINISH("FINISH"),
    RETRY("RETRY"),
    DOWNLOAD("DOWNLOAD"),
    MAIN("MAIN");

    companion object {
        fun fromRaw(raw: String) = values().firstOrNull { it.raw == raw } ?: NONE
    }
}
