/*
 * Reads a Content-Disposition value with one regex that walks the parameters after the first
 * semicolon. Quoted values lose their quotes and backslash escapes, and the extended file name is
 * percent-decoded with the charset it names.
 */
package kr.co.ixtevio.ebsutils.camera.util

import java.net.URLDecoder

/** A Content-Disposition header value: its type and file name (RFC 6266; filename* wins). */
class ContentDisposition(val type: String, val filename: String?) {
    companion object {
        /**
         * Group 1 is the parameter name (letters and *); group 2 is either a quoted string that
         * allows backslash escapes or text up to the next semicolon.
         */
        private val PARAM = Regex("""(?i)\s*;\s*([a-z*]+)\s*=\s*("(?:[^"\\]|\\.)*"|[^;]*)""")

        /** Null for a null or blank header. */
        @JvmStatic
        fun parse(header: String?): ContentDisposition? {
            if (header.isNullOrBlank()) return null
            val type = header.substringBefore(';').trim().lowercase()
            var plain: String? = null
            var extended: String? = null
            for (m in PARAM.findAll(header)) {
                var value = m.groupValues[2].trim()
                if (value.length >= 2 && value.startsWith('"') && value.endsWith('"')) {
                    // Each escape keeps only the character after the backslash, so the quoted text
                    // a\"b becomes a"b.
                    value = value.substring(1, value.length - 1).replace(Regex("""\\(.)"""), "$1")
                }
                // A repeated parameter overwrites the earlier one. filename* splits into charset,
                // language and encoded text, so UTF-8''a%20b.txt gives "a b.txt", and a value with
                // fewer than two quotes gives null. + is escaped first because URLDecoder reads it
                // as a space.
                when (m.groupValues[1].lowercase()) {
                    "filename" -> plain = value
                    // charset'lang'percent-encoded
                    "filename*" -> extended = value.split('\'', limit = 3).let { p ->
                        if (p.size == 3) URLDecoder.decode(p[2].replace("+", "%2B"), p[0].ifBlank { "UTF-8" }) else null
                    }
                }
            }
            // A decoded filename* is used even when filename comes after it; plain is used only
            // when the extended form is absent or fails to split.
            return ContentDisposition(type, extended ?: plain)
        }
    }
}
