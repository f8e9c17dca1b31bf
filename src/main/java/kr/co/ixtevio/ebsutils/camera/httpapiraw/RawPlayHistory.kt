/*
 * Maps a JSON reply down to just its nullable result code.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawPlayHistory(
    override val resultCd: String?,
) : BaseRaw
