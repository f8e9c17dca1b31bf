/*
 * Builds a multipart body in three pieces and streams it in fixed-length mode, so its byte total
 * is fixed before the connection opens. The head holds the two text fields and the file part's
 * headers, the file bytes follow, and the closing boundary comes last. A local report function
 * turns each write into a percentage of that total and calls progress only when the whole
 * percentage changes. The connection is disconnected in the finally block.
 */
package kr.co.ixtevio.ebsutils.camera.legacy

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/** Multipart file upload over HttpURLConnection (the chatbot image upload). */
class FileUploadLegacy {
    /**
     * POSTs [file] as multipart/form-data (fields "user_id" and "path", file part "file") to [url]
     * and returns the response body, or null on an HTTP error status or an I/O failure.
     * [progress] gets the percentage sent, 0..100.
     */
    fun uploadChatbot(url: String, userId: String?, path: String, file: File, progress: (Int) -> Unit): String? {
        val boundary = "----ZoneUpload" + System.currentTimeMillis()
        val head = StringBuilder()
            .append(field(boundary, "user_id", userId ?: ""))
            .append(field(boundary, "path", path))
            .append("--").append(boundary).append(CRLF)
            .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.name.replace("\"", "")).append('"').append(CRLF)
            .append("Content-Type: ").append(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream").append(CRLF)
            .append(CRLF)
            .toString().toByteArray(Charsets.UTF_8)
        val tail = "$CRLF--$boundary--$CRLF".toByteArray(Charsets.UTF_8)
        // Example: a 300-byte head, a 10,000-byte file and a 40-byte tail give 10,340, the exact
        // Content-Length announced below.
        val total = head.size + file.length() + tail.size

        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                // The body is not buffered in memory, and the connection rejects a write count
                // that differs from total.
                setFixedLengthStreamingMode(total)
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            }
            var sent = 0L
            var lastPercent = -1
            fun report(n: Int) {
                sent += n
                // Example: with total 10,340, the 300-byte head gives 300*100/10340 = 2, so
                // progress hears 2 first. After that only new values reach it, ending with 100
                // after the tail. The head is never empty, so total is never 0.
                val percent = (sent * 100 / total).toInt()
                if (percent != lastPercent) {
                    lastPercent = percent
                    progress(percent)
                }
            }
            connection.outputStream.use { out ->
                out.write(head)
                report(head.size)
                file.inputStream().use { input ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        report(n)
                    }
                }
                out.write(tail)
                report(tail.size)
            }
            // Any status outside 200 to 299 gives null without reading the error body.
            if (connection.responseCode / 100 != 2) {
                null
            } else {
                connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            }
        } catch (e: IOException) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    private fun field(boundary: String, name: String, value: String) =
        "--$boundary${CRLF}Content-Disposition: form-data; name=\"$name\"$CRLF$CRLF$value$CRLF"

    private companion object {
        const val CRLF = "\r\n"
        const val TIMEOUT_MS = 30_000
    }
}
