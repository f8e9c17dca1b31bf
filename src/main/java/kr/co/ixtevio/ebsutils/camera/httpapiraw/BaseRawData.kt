/*
 * Moshi-generated parse target for results carrying only resultCd.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseRawData(
    override val resultCd: String?
) : BaseRaw
