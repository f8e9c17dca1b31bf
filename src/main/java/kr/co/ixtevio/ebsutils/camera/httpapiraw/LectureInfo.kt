/*
 * Describes a subject parsed from JSON by Moshi, carrying its lessons and an optional recommended
 * next lecture read from the key rcmdTdLecture.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * Missing keys take the defaults below, so an absent lessonList gives an empty list; applyId
 * defaults to an empty string but becomes null when the JSON holds null.
 */
@JsonClass(generateAdapter = true)
data class LectureInfo(
    @Json(name = "sbjtId"     ) val id           : String                 = "",
    @Json(name = "sbjtName"   ) val title        : String                 = "",
    @Json(name = "sbjtImage"  ) val imageUrl     : String?                = null,
    @Json(name = "sbjtapplyId") val applyId      : String?                = "",
    @Json(name = "lessonList" ) val lessonList   : List<LessonInfo>       = emptyList(),
    @Json(name = "rcmdTdLecture") val nextLectureInfo: NextLectureInfo?   = null,
) : BaseRecordRawType, BaseRecordType
