/*
 * Static helpers that build strings with StringBuilder or plus, and a few that map small integer
 * codes to fixed names or message templates. Some return the StringBuilder so the caller can keep
 * appending. Others take the caller's builder and append to it in place, so the added text stays
 * in that builder. @JvmStatic makes each one a static method on the class for Java callers.
 */
package app.text

import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import java.util.concurrent.TimeoutException

// The one LogFileNameFormatter: callers that imported it as format., text., util. or strings. use
// this object.
object LogFileNameFormatter {

    /** a + b ("null" for a null part, as StringBuilder writes it). */
    @JvmStatic
    fun concat(a: String?, b: String?) = StringBuilder().append(a).append(b).toString()

    /** All parts run together, e.g. join("_", id) = "_id". */
    @JvmStatic
    fun join(vararg parts: String?): String {
        val sb = StringBuilder()
        for (part in parts) sb.append(part)
        return sb.toString()
    }

    /**
     * A null part is written as "null", so buildName("log", null, ".txt") gives "lognull.txt".
     */
    @JvmStatic
    fun buildName(prefix: String?, stamp: String?, suffix: String?) = join(prefix, stamp, suffix)

    /**
     * Codes 1 to 3 have names; any other code, 0 included, returns the text "null", not a null
     * reference.
     */
    @JvmStatic
    fun modeName(mode: Int): String = when (mode) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }

    /**
     * Templates 1 and 6 each hold one %s for String.format. Codes outside 1..7 throw
     * NullPointerException instead of returning a default.
     */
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

    /**
     * The add and the multiply wrap around on Int overflow. For example, seed 1, factor 31 and "a"
     * (hash 97) give (1 + 97) * 31 = 3038.
     */
    @JvmStatic
    fun hashCombine(seed: Int, factor: Int, textHash: String): Int =
        (seed + textHash.hashCode()) * factor

    /**
     * A new exception is made on each call and is not thrown here.
     */
    @JvmStatic
    fun createPlaceholder(): TimeoutException = TimeoutException("Player release timed out")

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

    /**
     * The value and suffix are appended to the caller's builder, and the result is its whole
     * content, not just the added part.
     */
    @JvmStatic
    fun appendLong(sb: StringBuilder, value: Long, suffix: String): String {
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

    /**
     * namer is called once, and its result is appended to sb.
     */
    @JvmStatic
    fun appendTypeName(namer: (Class<*>) -> String, type: Class<*>, sb: StringBuilder): String {
        sb.append(namer(type))
        return sb.toString()
    }

    @JvmStatic
    fun newBuilder(prefix: String): StringBuilder = StringBuilder().append(prefix)

    @JvmStatic
    fun builderWithInt(prefix: String, mid: Int, suffix: String) =
        StringBuilder(prefix).append(mid).append(suffix)

    @JvmStatic
    fun newBuilderPair(a: String, b: String) = StringBuilder().append(a).append(b)

    /**
     * value is appended before mid, so ("t=", "ms", 5L) builds "t=5ms".
     */
    @JvmStatic
    fun builderWithLong(prefix: String, mid: String, value: Long) =
        StringBuilder(prefix).append(value).append(mid)

    @JvmStatic
    fun builderWithThree(prefix: String, b: String, c: String) =
        StringBuilder(prefix).append(b).append(c)

    /**
     * Only e may be null; a null e is written as "null".
     */
    @JvmStatic
    fun builderWithFive(a: String, b: String, c: String, d: String, e: String?) =
        StringBuilder(a).append(b).append(c).append(d).append(e)

    // The two strings are the messages used when the sequence or the function is null.
    @JvmStatic
    fun iteratorOf(seq: Sequence<*>, str: String, blank: Function1<*, *>?, bare: String): Iterator<Any?> {
        // requireNotNull throws IllegalArgumentException whose message is str for a null seq, or
        // bare for a null blank.
        requireNotNull(seq) { str }
        requireNotNull(blank) { bare }
        return seq.iterator()
    }

    @JvmStatic
    fun checkAllValid(a: Int, b: Int, c: Int, d: Int, e: Int) {
        // Values are checked in argument order. The first negative one throws
        // IllegalArgumentException, and zero passes.
        for (v in intArrayOf(a, b, c, d, e)) require(v >= 0) { "invalid value $v" }
    }

    @JvmStatic
    fun reportMessage(prefix: String, tag: String, msg: String) {
        // The log tag is prefix followed by tag, written at warn level.
        Log.w(StringBuilder(prefix).append(tag).toString(), msg)
    }

    @JvmStatic
    fun appendFour(sb: StringBuilder, a: String, b: String, c: String, d: String) {
        // The method returns nothing, so the result exists only in sb.
        sb.append(a); sb.append(b); sb.append(c); sb.append(d)
    }

    @JvmStatic
    fun concatBuilder(prefix: String, value: String) = StringBuilder(prefix).append(value).toString()

    @JvmStatic
    fun concatPlain(a: String, b: String, c: String) = a + b + c

    /**
     * Codes 1 to 7 name events; any other code returns the text "null".
     */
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
