/*
 * Moshi decodes a JSON reply into a nullable result code and a nullable conditionYn string.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawLectureTestCheck(
    override val resultCd: String?,
    @Json(name = "conditionYn")
    val conditionYn: String?
) : BaseRaw
