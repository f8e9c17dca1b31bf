/*
 * Raw result shape adding a nullable dataExists string to the result code.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

internal interface BaseDataExistsRaw : BaseRaw {
    val dataExists: String?
}
