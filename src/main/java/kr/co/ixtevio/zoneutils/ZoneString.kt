/*
 * Encrypts and decrypts strings with AES using a fresh random 16-digit key for each call, and
 * carries that key inside the result. The encrypt methods make a key with generateSECRETKEY and
 * turn it into a 17-letter header with encSECRETKEY. They then append the Base64 cipher text. The
 * decrypt methods read the key back from that header with getSECRETKEY, decode the rest and
 * decrypt it. Text from encryptCBC must go through decryptCBC, and text from encryptECB through
 * decryptECB. Every crypto method returns its input unchanged when it fails, and baseURL
 * separately cuts a URL down to scheme, host and port.
 */
package kr.co.ixtevio.zoneutils

import java.net.URL
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ZoneString {

    companion object {

        /**
         * Number of decimal digits in a key; as UTF-8 bytes they form the 16-byte key and, in CBC,
         * the 16-byte IV, and the decrypt methods hard-code the matching 16 and 17 (this plus the
         * offset char).
         */
        const val SECRETKEY_LEN = 16

        // First char carries a random offset, every key digit is shifted by it.
        private fun encSECRETKEY(sSecretKey: String): String {

            var sReturn = ""
            // (random * 10 + 1) truncates to 1..10, so after % 10 the offset is 0..9 and every
            // header char falls within 'A'..'S'.
            val encrypt = (Math.random() * 10 + 1).toInt() % 10
            sReturn += (65 + encrypt).toChar().toString()
            for (i in 0 until sSecretKey.length) {
                // Example: offset 3 and digit 7 give (65 + 7 + 3).toChar() = 'K', while the offset
                // itself was stored as 'D'.
                sReturn += (65 + sSecretKey.substring(i, i + 1).toInt() + encrypt).toChar()
            }

            return sReturn
        }

        private fun generateSECRETKEY(): String {

            var sSecretKey = ""
            for (i in 1..SECRETKEY_LEN) {
                // Each step appends one digit 0..9 by the same truncate-then-mod-10 step as the
                // offset, so the key is exactly SECRETKEY_LEN digits long.
                sSecretKey += (Math.random() * 10 + 1).toInt() % 10
            }
            return sSecretKey
        }

        // Reverses encSECRETKEY on the first SECRETKEY_LEN + 1 chars of the cipher text.
        private fun getSECRETKEY(sCipherText: String): String {

            var sReturn = ""
            // Too short to hold a header; the empty key makes the decrypt methods return their
            // input unchanged.
            if (sCipherText.length < SECRETKEY_LEN + 1) {
                return ""
            }

            val encrypt = sCipherText.substring(0, 1)[0].code - 65
            for (i in 1..SECRETKEY_LEN) {
                // Continuing the example, 'D' gives offset 3 and 'K' gives 75 - 65 - 3 = 7; a char
                // outside the expected range yields a negative or two-digit number, which changes
                // the key length so the decrypt length check rejects it.
                sReturn += sCipherText.substring(i, i + 1)[0].code - 65 - encrypt
            }
            return sReturn
        }

        fun baseURL(sURL: String): String {

            var sReturn = ""
            val url: URL = URL(sURL)
            sReturn = url.getProtocol().toString() + "://" + url.host + if (url.port >= 0 && url.port != 80) ":" + url.port.toString() else ""
            return sReturn
        }

        fun decryptCBC(sCipherText: String): String {

            var res = sCipherText
            var key = getSECRETKEY(sCipherText)
            if (key != "" && key.length == 16) {
                try {
                    // Everything after the 17-char header is the Base64 body; flag 0 is
                    // Base64.DEFAULT.
                    res = sCipherText.substring(17, sCipherText.length)
                    val cipherText = android.util.Base64.decode(res, 0)
                    // The same 16 key bytes serve as the IV, matching encryptCBC.
                    val ivParameterSpec = IvParameterSpec(key.toByteArray(Charsets.UTF_8))
                    val skeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES/GCM/NoPadding")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
                    val decrypted = cipher.doFinal(cipherText)
                    res = decrypted.toString(Charsets.UTF_8)
                } catch (ex: Exception) {
                    // Bad Base64, a wrong key or bad padding all end here and return the input
                    // as-is, so a caller cannot tell failure from plain text.
                    return sCipherText
                }
            }
            return res
        }

        fun decryptECB(sCipherText: String): String {
            var res = sCipherText
            var key = getSECRETKEY(sCipherText)
            if (key != "" && key.length == 16) {
                try {
                    res = sCipherText.substring(17, sCipherText.length)
                    val cipherText = android.util.Base64.decode(res, 0)
                    val skeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES/GCM/NoPadding")
                    val cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
                    // ECB takes no IV, so init gets only the key.
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec)
                    val decrypted = cipher.doFinal(cipherText)
                    res = decrypted.toString(Charsets.UTF_8)
                } catch (ex: Exception) {
                    return sCipherText
                }
            }
            return res
        }

        fun encryptCBC(sPlanText: String): String {
            var res = sPlanText
            try {
                // A new random key per call, so the same plain text encrypts to different output
                // each time.
                val secretkey = generateSECRETKEY()
                val encryptkey = encSECRETKEY(secretkey)
                val ivParameterSpec = IvParameterSpec(secretkey.toByteArray(Charsets.UTF_8))
                val skeySpec = SecretKeySpec(secretkey.toByteArray(Charsets.UTF_8), "AES/GCM/NoPadding")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
                val encrypted = cipher.doFinal(res.toByteArray(Charsets.UTF_8))
                // The output is the header followed by Base64.DEFAULT text, which may contain line
                // breaks that the decode in decryptCBC accepts.
                res = encryptkey + android.util.Base64.encode(encrypted, 0).toString(Charsets.UTF_8)
            } catch (ex: Exception) {
            }
            // If any step in the try fails, res still holds the plain text and it is returned
            // unencrypted.
            return res
        }

        fun encryptECB(sPlanText: String): String {
            var res = sPlanText
            try {
                val secretkey = generateSECRETKEY()
                val encryptkey = encSECRETKEY(secretkey)
                val skeySpec = SecretKeySpec(secretkey.toByteArray(Charsets.UTF_8), "AES/GCM/NoPadding")
                val cipher = Cipher.getInstance("AES/ECB/PKCS7PADDING")
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
                val encrypted = cipher.doFinal(res.toByteArray(Charsets.UTF_8))
                // Same header-plus-Base64 layout as encryptCBC, read back by decryptECB.
                res = encryptkey + android.util.Base64.encode(encrypted, 0).toString(Charsets.UTF_8)
            } catch (ex: Exception) {
            }
            return res
        }
    }
}
