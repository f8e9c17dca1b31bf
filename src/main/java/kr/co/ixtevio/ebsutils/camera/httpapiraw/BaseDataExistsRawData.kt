/*
 * Moshi-parsed raw result with a result code and dataExists, both nullable.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BaseDataExistsRawData(
    override val resultCd: String?,
    override val dataExists: String?
) : BaseDataExistsRaw
