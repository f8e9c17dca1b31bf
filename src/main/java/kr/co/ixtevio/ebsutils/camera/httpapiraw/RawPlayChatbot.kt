/*
 * Decoded JSON reply whose only field is the nullable result code.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawPlayChatbot(
    override val resultCd: String?,
) : BaseRaw
