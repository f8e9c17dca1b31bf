/*
 * Holds one lesson record for downloading, parsed the same way as LessonInfo, but quality and URL
 * come from the downMedGbn and downloadUrl keys, not the playback keys.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * Absent keys take the defaults shown, studyTime fills totalPlayTime, and lastPosition fills
 * latestPosition, so code reading either record type finds the same property names.
 */
@JsonClass(generateAdapter = true)
data class LessonInfoDownload (
    @Json(name = "lessonId") val id: String = "",
    @Json(name = "lessonIndex") val index : String? = null,
    @Json(name = "lessonName") val title: String = "",
    @Json(name = "lessonType") val type: String = "",
    @Json(name = "otYn") val otYn: String = "",
    @Json(name = "downMedGbn") val quality: String? = null,
    @Json(name = "downloadUrl") val downloadUrl: String? = null,
    @Json(name = "captionUrl") val captionUrl: String? = null,
    @Json(name = "duration") val duration: String? = null,
    @Json(name = "studyTime") val totalPlayTime: String? = null,
    @Json(name = "lastPosition") val latestPosition: String? = null,
    @Json(name = "creDate") val creDate: String? = null,
    @Json(name = "indexList") val indexList: List<IndexInfo> = listOf()
) : BaseRecordRawType, BaseRecordType
