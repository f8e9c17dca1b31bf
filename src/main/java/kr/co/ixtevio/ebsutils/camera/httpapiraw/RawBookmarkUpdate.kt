/*
 * Pairs a result code with subject, apply and lesson ids and an optional bookmark list, decoded by
 * a generated Moshi adapter from renamed JSON keys.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent id keys become empty strings, and bookmarkList stays null when bmkList is missing.
 */
@JsonClass(generateAdapter = true)
data class RawBookmarkUpdate(
    override val resultCd: String? = null,
    @Json(name = "sbjtId") val subjectId: String = "",
    @Json(name = "sbjtapplyId") val applyId: String = "",
    @Json(name = "lessonId") val lessonId: String = "",
    @Json(name = "bmkList") val bookmarkList: List<Bookmark>? = null,
) : BaseRaw
