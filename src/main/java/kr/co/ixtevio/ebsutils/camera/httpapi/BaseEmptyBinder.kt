package kr.co.ixtevio.ebsutils.camera.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseResponse

import retrofit2.Response

/**
 * Binder for responses that carry no raw data.
 * The response is built from the HTTP response only.
 */
interface BaseEmptyBinder<T : BaseResponse<T, R>, R : BaseRaw> : BaseResponseBinder<T, R> {
    /**
     * Ignores both raw and the response body and builds the result from the HTTP response alone.
     */
    override fun fromRaw(raw: R, response: Response<R>): T = getInstance().bindBaseResponse(response)
}
