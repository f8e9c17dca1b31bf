package kr.co.ixtevio.ebsutils.camera.constant

import androidx.lifecycle.LiveData

/**
 * Only exact "00" or "0" count as true; null, "000" or " 0" give false.
 */
val String?.ofBoolean00: Boolean
    // 문자열이 "00" 또는 "0" 인지 여부를 반환
    get() = this == "00" || this == "0"

// 문자열이 "99" 인지 여부를 반환
val String?.ofBoolean99: Boolean
    get() = this == "99"

/**
 * Strict: null, lowercase "y" and any other value read as false.
 */
val String?.ofBooleanYn: Boolean
    // Y, N 으로 표현되는 문자열의 Y 여부를 반환
    get() = this == "Y"

/**
 * Lenient: null, empty and anything except exact "N" read as true, the opposite default to
 * ofBooleanYn.
 */
val String?.ofBooleanYn2: Boolean
    // Y, N 으로 표현되는 문자열이 N 이 아닌지 여부를 반환
    get() = this != "N"

fun String?.isBooleanYn(): Boolean = this == "Y" || this == "N"

val Boolean?.ofStringYn: String
    // Boolean 을 Y, N 문자열로 반환
    get() = if (this == true) "Y" else "N"

fun (() -> Unit)?.safeInvoke(): Unit? = this?.let { it() }

/**
 * Throws ClassCastException if the LiveData holds a non-null value that is not a () -> Unit.
 */
@Suppress("UNCHECKED_CAST")
inline fun LiveData<*>?.safeInvoke(): Unit? = (this?.value as (() -> Unit)?).safeInvoke()

suspend fun (suspend () -> Unit)?.safeInvoke(): Unit? = this?.let { it() }
