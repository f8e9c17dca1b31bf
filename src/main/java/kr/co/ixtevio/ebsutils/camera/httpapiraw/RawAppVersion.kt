/*
 * Wraps a response holding a result code, a data flag and a list of version records.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

/**
 * A missing result_set decodes as an empty list.
 */
@JsonClass(generateAdapter = true)
data class RawAppVersion(
    override val resultCd: String?,
    override val dataExists: String?,
    override val result_set: List<RawAppVersionRecord> = listOf(),
) : BaseRecordListRaw<RawAppVersionRecord>
