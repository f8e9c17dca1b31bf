/*
 * Encrypts and decrypts strings as Base64 text through a pair of Cipher objects built once from
 * one key and algorithm. The instance methods turn text into UTF-8 bytes, run the matching cipher
 * and Base64-encode without line breaks; decryption does the reverse. The companion helpers build
 * a SecretKeySpec from a key string's UTF-8 bytes, make a one-off CryptoUtil and call its instance
 * method. The Context-based helpers share the mutable temp field, and each calls getTempString
 * first so its key comes from it.
 */
package kr.co.ixtevio.ebsutils.camera.legacy

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

import kr.co.ixtevio.ebsutils.camera.constant.Constant

class CryptoUtil {
    private var ecipher: Cipher? = null
    private var dcipher: Cipher? = null

    /**
     * Leaves both ciphers null when the key or algorithm is missing or blank, or when getInstance
     * or init fails. In that case encrypt and decrypt throw NullPointerException at the !! instead
     * of returning null.
     */
    constructor(key: SecretKey?, algorithm: String?) {
        if(key == null || algorithm == null || algorithm.isEmpty()) return
        try {
            // each cipher is stored only after it was initialised successfully
            val encryptCipher = Cipher.getInstance(algorithm)
            encryptCipher.init(Cipher.ENCRYPT_MODE, key)
            ecipher = encryptCipher
            val decryptCipher = Cipher.getInstance(algorithm)
            decryptCipher.init(Cipher.DECRYPT_MODE, key)
            dcipher = decryptCipher
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for null input or when doFinal rejects the data. doFinal resets the cipher to
     * its initialised state, so one instance can encrypt many strings in turn.
     */
    fun encrypt(str: String?): String? {
        if (str == null) return null
        try {
            val utf8 = str.toByteArray(charset("utf-8"))
            val enc = ecipher!!.doFinal(utf8)
            return Base64.encodeToString(enc, Base64.NO_WRAP)
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    fun decrypt(str: String?): String? {
        if (str == null) return null
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; it is not caught
            // here and reaches the caller.
            val dec = Base64.decode(str, Base64.NO_WRAP)
            val utf8 = dcipher!!.doFinal(dec)
            return String(utf8, charset("utf-8"))
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private const val keyString = ""
        /**
         * Returns "" rather than null when the key or message is null. The key's UTF-8 byte length
         * must suit AES, e.g. 16 ASCII characters give a 16-byte key. Otherwise the constructor's
         * init fails, the ciphers stay null and this call throws NullPointerException.
         */
        fun encrypt(strKey: String?, message: String?): String? {
            if (strKey == null || message == null) return ""
            val enc: String?
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec(strKey.toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return ""
            }
            enc = crypto!!.encrypt(message)
            return enc
        }

        /**
         * Mirrors encrypt(strKey, message): it returns "" for null arguments, and null when the
         * cipher rejects the data, such as a wrong key causing BadPaddingException.
         */
        fun decrypt(strKey: String?, base64_message: String?): String? {
            if (strKey == null || base64_message == null) return ""
            var dec: String? = null
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec(strKey.toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return ""
            }
            dec = crypto!!.decrypt(base64_message)
            return dec
        }

        /**
         * Same steps as encrypt(strKey, message), but the key is built from a fixed literal, so
         * callers pass only the message; setDecrypt is its counterpart.
         */
        fun setEncrypt(message: String?): String? {
            if (message == null) return ""
            val enc: String?
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec("".toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return ""
            }
            enc = crypto!!.encrypt(message)
            return enc
        }

        fun setDecrypt(base64_message: String?): String? {
            if (base64_message == null) return ""
            val dec: String?
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec("".toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return ""
            }
            dec = crypto!!.decrypt(base64_message)
            return dec
        }

        private var temp = ""

        /**
         * Stores its result in temp and returns nothing, so callers read temp afterwards. A null
         * context leaves temp as it was.
         */
        fun getTempString(context: Context?) {
            if (context == null) return
            val packageInfo = try {
                if (context.packageManager.getPackageInfo(context.packageName, 0) != null) {
                    "SECRET_KEY_SOURCE_PLACEHOLDER"
                } else ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            // substring(0, 16) needs at least 16 characters after reversing, otherwise it throws
            // StringIndexOutOfBoundsException.
            temp = reverseString(packageInfo).substring(0, 16)
        }

        /**
         * Reverses the character order, e.g. "abc" gives "cba"; null gives "".
         */
        fun reverseString(s: String?): String {
            return if (s == null) "" else StringBuffer(s).reverse().toString()
        }

        /**
         * Frames the message with the app's first install time before encrypting. If
         * firstInstallTime were 100, the plaintext becomes "2s_" + message + "1100100_", with base
         * 36 in front and base 2 behind. NameNotFoundException from getPackageInfo propagates to
         * the caller.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun encrypt2(context: Context?, message: String?): String? {
            if (message == null || context == null) return null
            getTempString(context)
            val enc: String?
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec(temp.toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return null
            }
            val sdk = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val sdkstr = sdk.toString(Character.MAX_RADIX) + "_"
            val sdkstr2 = sdk.toString(2) + "_"
            enc = crypto!!.encrypt(sdkstr + message + sdkstr2)
            return enc
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun decrypt2(context: Context?, base64_message: String?): String? {
            if (base64_message == null || context == null) return null
            getTempString(context)
            val dec: String?
            val aesKey: SecretKey
            val crypto: CryptoUtil? = try {
                aesKey = SecretKeySpec(temp.toByteArray(charset("utf-8")), "AES/GCM/NoPadding")
                CryptoUtil(aesKey, "AES/ECB/PKCS7Padding")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return null
            }
            dec = crypto!!.decrypt(base64_message)
            if (dec == null) return null
            val sdk = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val sdkstr = sdk.toString(Character.MAX_RADIX) + "_"
            val sdkstr2 = sdk.toString(2) + "_"
            // Both markers are recomputed from this install's firstInstallTime, so text encrypted
            // under a different install time comes back as null. On a match, only the part between
            // the markers is returned.
            if(!dec.startsWith(sdkstr)) return null
            if(!dec.endsWith(sdkstr2)) return null
            return dec.substring(sdkstr.length, dec.length - sdkstr2.length)
        }

        /**
         * Returns null for null arguments and for every exception raised while building the key or
         * encrypting, logging it through Constant.logException. Unlike encrypt(strKey, message), a
         * cipher left null by the constructor yields null here rather than a thrown exception.
         */
        fun encrypt(context: Context?, message: String?): String? {
            if (message == null || context == null) return null
            val enc: String?

            val crypto: CryptoUtil
            try {
                getTempString(context)
                // The key is the first 9 characters of temp, reversed and padded with '0' to 16.
                // For example, temp "abcdefghijklmnop" gives "ihgfedcba0000000".
                val tempString = reverseString(temp.substring(0, 9)).padEnd(16, '0')

                crypto = CryptoUtil(
                    SecretKeySpec(tempString.toByteArray(charset("utf-8")), "AES/GCM/NoPadding"),
                    "AES/ECB/PKCS7Padding"
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return null
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
                return null
            }

            try {
                enc = crypto.encrypt(message)
                return enc
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
            }

            return null
        }

        /**
         * Counterpart of encrypt(context, message) using the same derived key. Malformed Base64
         * also ends in null, because the second try catches every exception.
         */
        fun decrypt(context: Context?, base64_message: String?): String? {
            if(base64_message == null || context == null) return null
            val dec: String?

            val crypto: CryptoUtil
            try {
                getTempString(context)
                val tempString = reverseString(temp.substring(0, 9)).padEnd(16, '0')


                crypto = CryptoUtil(
                    SecretKeySpec(tempString.toByteArray(charset("utf-8")), "AES/GCM/NoPadding"),
                    "AES/ECB/PKCS7Padding"
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                return null
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
                return null
            }

            try {
                dec = crypto.decrypt(base64_message)
                return dec
            } catch (e: Exception) {
                Constant.logException("whenDebugMode", e)
            }

            return null
        }
    }
}
