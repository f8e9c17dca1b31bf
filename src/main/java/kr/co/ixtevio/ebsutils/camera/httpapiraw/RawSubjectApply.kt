/*
 * Decoded reply whose ID comes from the JSON key sbjtapplyId and stays an empty string when that
 * key is missing.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawSubjectApply(
    override val resultCd: String?,
    @Json(name = "sbjtapplyId") val applyId: String = "",
) : BaseRaw
