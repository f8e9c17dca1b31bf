/*
 * English MP3 record read by Moshi, renaming JSON keys such as mp3_strm_url to readable
 * properties; it serves as both raw and bound record type.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

/**
 * An absent indexId becomes 0 and an absent org_prt_cd empty; other fields become null.
 */
@JsonClass(generateAdapter = true)
data class EnglishMp3(
    /**지수*/ @Json(name = "indexId") val id: Int = 0,
    @Json(name = "contentTitle") val contentTitle: String? = null,
    @Json(name = "page_seq") val pageSequence: String? = null,
    @Json(name = "ques_seq") val questionSequence: String? = null,
    /**출력코드*/ @Json(name = "org_prt_cd") val printCode: String = "",
    /**MP3 다운로드 URL*/ @Json(name = "mp3_strm_url") val downloadUrl: String? = null,
    /**날짜*/ @Json(name = "dtm") val registryDate: String? = null
) : BaseRecordRawType, BaseRecordType
