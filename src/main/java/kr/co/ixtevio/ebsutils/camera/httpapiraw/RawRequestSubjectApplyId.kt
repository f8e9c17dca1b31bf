/*
 * Decoded reply with a nullable result code and an ID read from the key sbjtapplyId, which is an
 * empty string when the key is absent.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawRequestSubjectApplyId(
    override val resultCd: String?,
    @Json(name = "sbjtapplyId") val applyId: String = "",
) : BaseRaw
