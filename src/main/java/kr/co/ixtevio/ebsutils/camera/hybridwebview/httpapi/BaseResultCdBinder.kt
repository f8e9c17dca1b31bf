/*
 * Binds the HTTP status, then flags isOtherError when the raw resultCd is anything but "0", so an
 * HTTP 200 reply can still fail; no raw fields are copied into the response.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import retrofit2.Response

interface BaseResultCdBinder<T : BaseResponse<T, R>, R : BaseRaw> :
    BaseResponseBinder<T, R> {
    override fun fromRaw(raw: R, response: Response<R>): T =
        getInstance().bindBaseResponse(response).also {
            if (raw.resultCd != "0") {
                it.isOtherError = true
            }
        }
}
