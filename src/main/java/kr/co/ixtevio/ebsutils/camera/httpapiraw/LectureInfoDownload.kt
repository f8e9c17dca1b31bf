/*
 * Models a subject record for the download listing as parsed by Moshi, adding target code, grade,
 * learning step name and caption flag to the subject fields, with lessons typed as
 * LessonInfoDownload.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * Every property has a default, so any key may be absent; the nullable strings default to an empty
 * string and become null only when the JSON holds null.
 */
@JsonClass(generateAdapter = true)
data class LectureInfoDownload(
    @Json(name = "sbjtId"     ) val id            : String                 = "",
    @Json(name = "sbjtName"   ) val title         : String                 = "",
    @Json(name = "sbjtImage"  ) val imageUrl      : String?                = null,
    @Json(name = "sbjtapplyId") val applyId       : String?                = "",
    @Json(name = "targetCode" ) val targetCode    : String?                = "",
    @Json(name = "grade"      ) val grade         : String?                = "",
    @Json(name = "learnStepNm") val learnStepName : String?                = "",
    @Json(name = "captionYn"  ) val captionYn     : String?                = "",
    @Json(name = "lessonList" ) val lessonList    : List<LessonInfoDownload>    = emptyList(),
) : BaseRecordRawType, BaseRecordType
