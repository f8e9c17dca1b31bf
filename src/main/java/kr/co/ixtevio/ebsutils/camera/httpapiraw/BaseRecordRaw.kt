package kr.co.ixtevio.ebsutils.camera.httpapiraw

/** A raw response whose result_set holds records of type RR (a list or a single object). */
internal interface BaseRecordRaw<RR : BaseRecordRawType> : BaseDataExistsRaw
