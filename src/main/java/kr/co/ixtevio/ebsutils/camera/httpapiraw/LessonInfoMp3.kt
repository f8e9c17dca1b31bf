/*
 * Holds one lesson and its nested MP3 entries, read by a generated Moshi adapter that maps JSON
 * keys onto renamed properties.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * Absent keys take the defaults shown; only orderIndex may hold null.
 */
@JsonClass(generateAdapter = true)
data class LessonInfoMp3(
    @Json(name = "lessonId") val id: String = "",
    @Json(name = "grp") val orderIndex: String? = null,
    @Json(name = "title") val title: String = "",
    @Json(name = "mp3List") val mp3List: List<EnglishMp3> = listOf(),

    ) : BaseRecordRawType, BaseRecordType
