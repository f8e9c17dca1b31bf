/*
 * Holds one version entry: version string, download URL and necsYn flag, all nullable.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawAppVersionRecord(
    val appVer: String?,
    val downUrl: String?,
    val necsYn: String?,
) : BaseRecordRawType
