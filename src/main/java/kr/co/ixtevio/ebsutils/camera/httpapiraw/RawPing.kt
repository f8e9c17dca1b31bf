/*
 * Decoded JSON reply with a nullable result code and nullable success text.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawPing(
    override val resultCd: String?,
    val success: String?,
) : BaseRaw
