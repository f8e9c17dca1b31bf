/*
 * Decoded reply keeping only the nullable result code declared by BaseRaw.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawPlayIndexHit(
    override val resultCd: String?,
) : BaseRaw
