/*
 * Common root of raw API results: each exposes a nullable resultCd.
 */
package kr.co.ixtevio.ebsutils.camera.httpapiraw

interface BaseRaw {
    val resultCd: String?
}
