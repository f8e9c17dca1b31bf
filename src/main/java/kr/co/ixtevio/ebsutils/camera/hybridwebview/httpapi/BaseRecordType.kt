package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

/** Marker for a record that a typed response hands to its caller. */
interface BaseRecordType
