package app.text

import player.PlayerReleaseTimeoutException
import settings.SettingsRunnable
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.media3.common.util.F_2
import androidx.media3.common.util.q_2
import kotlin.jvm.internal.K_2
import kotlin.jvm.internal.s_2

object LogFileNameFormatter {

    @JvmStatic
    fun modeName(mode: Int): String = when (mode) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }

    @JvmStatic
    fun errorTemplate(kind: Int): String = when (kind) {
        1 -> "<Error class: %s>"
        2 -> "<Error function>"
        3 -> "<Error scope>"
        4 -> "<Error module>"
        5 -> "<Error property>"
        6 -> "[Error type: %s]"
        7 -> "<Fake parent for error lexical scope>"
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun hashCombine(seed: Int, factor: Int, textHash: String): Int =
        (seed + textHash.hashCode()) * factor

    @JvmStatic
    fun createPlaceholder(): PlayerReleaseTimeoutException {
        SettingsRunnable.noImpl()
        return PlayerReleaseTimeoutException(0)
    }

    @JvmStatic
    fun appendInt(n: Int, prefix: String) = StringBuilder(prefix).append(n).toString()

    @JvmStatic
    fun appendUri(n: Uri, prefix: String) = StringBuilder(prefix).append(n).toString()

    @JvmStatic
    fun concatWithInt(prefix: String, n: Int, suffix: String) =
        StringBuilder(prefix).append(n).append(suffix).toString()

    @JvmStatic
    fun concatWithFragment(prefix: String, fragment: Fragment, suffix: String) =
        StringBuilder(prefix).append(fragment).append(suffix).toString()

    @JvmStatic
    fun concatTwo(prefix: String, suffix: String) = prefix + suffix

    @JvmStatic
    fun concatThree(a: String, b: String, c: String) =
        StringBuilder(a).append(b).append(c).toString()

    @JvmStatic
    fun concatFive(a: String, b: String, c: String, d: String, e: String) =
        StringBuilder(a).append(b).append(c).append(d).append(e).toString()

    @JvmStatic
    fun appendLong(sb: StringBuilder, value: Long, suffix: String): String {
        // This changes the caller's builder, and the returned string holds its whole content, not
        // only what was appended here.
        sb.append(value)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendTwo(sb: StringBuilder, a: String, b: String): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendTypeName(namer: K_2, type: Class<*>, sb: StringBuilder): String {
        sb.append(namer.b(type))
        return sb.toString()
    }

    @JvmStatic
    fun newBuilder(prefix: String): StringBuilder = StringBuilder().append(prefix)

    @JvmStatic
    fun builderWithInt(prefix: String, mid: Int, suffix: String) =
        StringBuilder(prefix).append(mid).append(suffix)

    @JvmStatic
    fun newBuilderPair(a: String, b: String) = StringBuilder().append(a).append(b)

    @JvmStatic
    fun builderWithLong(prefix: String, mid: String, value: Long) =
        StringBuilder(prefix).append(value).append(mid)

    @JvmStatic
    fun builderWithThree(prefix: String, b: String, c: String) =
        StringBuilder(prefix).append(b).append(c)

    /**
     * A null e is appended by StringBuilder as the text "null".
     */
    @JvmStatic
    fun builderWithFive(a: String, b: String, c: String, d: String, e: String?) =
        StringBuilder(a).append(b).append(c).append(d).append(e)

    // The two strings are the messages used when the sequence or the function is null.
    @JvmStatic
    fun iteratorOf(seq: Sequence<*>, str: String, blank: Function1<*, *>?, bare: String): Iterator<Any?> {
        s_2.e(seq, str)
        s_2.e(blank, bare)
        return seq.iterator()
    }

    @JvmStatic
    fun checkAllValid(a: Int, b: Int, c: Int, d: Int, e: Int) {
        F_2.y(a)
        F_2.y(b)
        F_2.y(c)
        F_2.y(d)
        F_2.y(e)
    }

    @JvmStatic
    fun reportMessage(prefix: String, tag: String, msg: String) {
        q_2.f(msg, StringBuilder(prefix).append(tag).toString())
    }

    @JvmStatic
    fun appendFour(sb: StringBuilder, a: String, b: String, c: String, d: String) {
        sb.append(a); sb.append(b); sb.append(c); sb.append(d)
    }

    @JvmStatic
    fun concatBuilder(prefix: String, value: String) = StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun concatPlain(a: String, b: String, c: String) = a + b + c

    @JvmStatic
    fun elementEventName(kind: Int): String = when (kind) {
        1 -> "ELEMENT_BEGIN"
        2 -> "ELEMENT_NAME"
        3 -> "ELEMENT_END"
        4 -> "ATTRIBUTE_NAME"
        5 -> "ATTRIBUTE_VALUE"
        6 -> "ELEMENT_TEXT_CONTENT"
        7 -> "END_OF_DOCUMENT"
        else -> "null"
    }
}
