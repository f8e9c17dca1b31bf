/*
 * Holds one lesson record that Moshi parses from JSON, mapping server keys onto Kotlin property
 * names and carrying playback URLs, captions, positions and an index list.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * Moshi's generated adapter gives any absent key the default shown: blank id, title, type and
 * otYn, and an empty indexList; time and position values stay unparsed strings.
 */
@JsonClass(generateAdapter = true)
data class LessonInfo (
    @Json(name = "lessonId") val id: String = "",
    @Json(name = "lessonIndex") val index : String? = null,
    @Json(name = "lessonName") val title: String = "",
    @Json(name = "lessonType") val type: String = "",
    @Json(name = "otYn") val otYn: String = "",
    @Json(name = "playMedGbn") val quality: String? = null,
    @Json(name = "playUrl") val playUrl: String? = null,
    @Json(name = "captionUrl") val captionUrl: String? = null,
    @Json(name = "duration") val duration: String? = null,
    @Json(name = "studyTime") val totalPlayTime: String? = null,
    @Json(name = "lastPosition") val latestPosition: String? = null,
    @Json(name = "creDate") val creDate: String? = null,
    @Json(name = "indexList") val indexList: List<IndexInfo> = listOf()
) : BaseRecordRawType, BaseRecordType
