/*
 * Declares the maintenance check call. checkRaw never fails a reply, so every HTTP-successful
 * response reaches bindRaw, which copies maintenance details out of body.info.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.pmcheck.RawPmCheck

object PmCheck : () -> BaseResponseBinder<PmCheck.Response, RawPmCheck> {
    object Request : BaseRequest<Response, RawPmCheck>

    object Binder : BaseDataBinder<Response, RawPmCheck> {
        override fun checkRaw(response: Response, raw: RawPmCheck): Response {
            return response
        }

        override fun bindRaw(response: Response, raw: RawPmCheck): Response {
            // If body or info is null, the defaults stay: isPm false and empty strings, which
            // reads as no maintenance.
            raw.body?.info?.let {
                // Only exactly "Y" sets isPm; "y", "N" or null leave it false.
                response.isPm = it.pm_yn == "Y"
                // A missing title falls back to a fixed notice heading, while the other missing
                // fields become empty strings.
                response.title = it.pm_title ?: "서비스 점검 안내"
                response.message = it.pm_message ?: ""
                response.start = it.pm_start ?: ""
                response.end = it.pm_end ?: ""
            }
            return response
        }

        override fun getInstance(): Response = Response()
    }

    class Response : BaseResponse<Response, RawPmCheck>() {
        var isPm: Boolean = false
        var title: String = ""
        var message: String = ""
        var start: String = ""
        var end: String = ""
    }

    override fun invoke(): BaseResponseBinder<Response, RawPmCheck> = Binder
}
