/*
 * Pairs a result code with an optional bookmark list read from the bmkList key.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawBookmark(
    override val resultCd: String?,
    @Json(name = "bmkList") val bookmarkList: List<Bookmark>? = null,
) : BaseRaw
