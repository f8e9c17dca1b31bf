/*
 * Raw record result whose result_set is a nullable list of records.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

internal interface BaseRecordListRaw<RR : BaseRecordRawType> : BaseRecordRaw<RR> {
    val result_set: List<RR>?
}
