/*
 * Moshi decodes a JSON reply into a result code plus one LessonInfo record.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

/**
 * Keys missing from the JSON fall back to dataExists "Y" and result_set null.
 */
@JsonClass(generateAdapter = true)
data class RawLessonInfo(
    override val resultCd: String?,
    override val dataExists: String = "Y",
    override val result_set: LessonInfo? = null
) : BaseRecordObjectRaw<LessonInfo>
