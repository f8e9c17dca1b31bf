/*
 * Models a subject record whose lessons are LessonInfoMp3 entries, parsed from JSON by Moshi.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * The JSON key iem_ds lands in type; absent keys leave empty strings and an empty lesson list.
 */
@JsonClass(generateAdapter = true)
data class LectureInfoMp3(
    @Json(name = "sbjtId"     ) val id            : String                 = "",
    @Json(name = "sbjtName"   ) val title         : String                 = "",
    @Json(name = "iem_ds"     ) val type         : String?                = "",
    @Json(name = "lessonList" ) val lessonList    : List<LessonInfoMp3>    = emptyList(),
) : BaseRecordRawType, BaseRecordType
