/*
 * Holds one index entry parsed by Moshi, with the JSON key viewTime exposed as position.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects input lacking indexId, while title and position fall back to empty
 * strings.
 */
@JsonClass(generateAdapter = true)
data class IndexInfo(
    @Json(name = "indexId"   ) val indexId  : String,
    @Json(name = "title"     ) val title    : String = "",
    @Json(name = "viewTime"  ) val position : String = "",
) : BaseRecordRawType
