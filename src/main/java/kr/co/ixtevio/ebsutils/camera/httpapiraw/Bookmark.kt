/*
 * Bookmark record, usable as raw and bound record, read by Moshi from bkmkOrdr and bkmkTime;
 * missing keys give empty strings.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRecordType

@JsonClass(generateAdapter = true)
data class Bookmark(
    /**북마크 순서*/ @Json(name = "bkmkOrdr") val order: String = "",
    /**북마크 시간*/ @Json(name = "bkmkTime") val time: String = ""
) : BaseRecordRawType, BaseRecordType
