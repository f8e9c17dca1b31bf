package kr.co.ixtevio.ebsutils.camera.httpapiraw

/** Marker for one record of a raw (JSON) response's result_set. */
interface BaseRecordRawType
