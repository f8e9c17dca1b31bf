/*
 * Moshi builds an adapter that decodes a JSON reply holding only a nullable resultCd.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

/**
 * Codegen creates the adapter at build time instead of using reflection.
 */
@JsonClass(generateAdapter = true)
data class RawDownloadComplete(
    override val resultCd: String?
) : BaseRaw
