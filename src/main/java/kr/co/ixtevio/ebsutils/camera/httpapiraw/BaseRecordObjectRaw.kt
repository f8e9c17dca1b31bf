/*
 * Raw record result whose result_set is a single nullable record.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

internal interface BaseRecordObjectRaw<RR : BaseRecordRawType> : BaseRecordRaw<RR> {
    val result_set: RR?
}
