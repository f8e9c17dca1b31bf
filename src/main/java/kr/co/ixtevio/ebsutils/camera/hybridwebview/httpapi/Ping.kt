/*
 * Declares the ping call with an empty response type. Its binder checks only the HTTP status and
 * that resultCd is "0", so isSuccess is the whole result.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawPing

object Ping : () -> BaseResponseBinder<Ping.Response, RawPing> {
    object Request : BaseRequest<Response, RawPing>

    object Binder : BaseResultCdBinder<Response, RawPing> {
        override fun getInstance(): Response = Response()
    }

    class Response : BaseResponse<Response, RawPing>()

    override fun invoke(): BaseResponseBinder<Response, RawPing> = Binder
}
