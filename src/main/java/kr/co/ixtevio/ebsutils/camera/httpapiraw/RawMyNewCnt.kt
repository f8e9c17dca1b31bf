/*
 * Moshi decodes a JSON reply into a nullable result code and a nullable integer newCnt.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

/**
 * A newCnt that is missing or null in the JSON decodes to null.
 */
@JsonClass(generateAdapter = true)
data class RawMyNewCnt(
    override val resultCd: String?,
    val newCnt: Int?
) : BaseRaw
