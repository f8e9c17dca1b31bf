/*
 * Declares the download-complete call: a Moshi-serialised request body, a binder that reads
 * resultCd, and a response that carries it. The object is itself a function returning its Binder.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawDownloadComplete

object DownloadComplete :
    () -> BaseResponseBinder<DownloadComplete.Response, RawDownloadComplete> {

    @JsonClass(generateAdapter = true)
    data class DownloadCompleteRequest(
        @Json(name = "sbjtId") val sbjtId: String,
        @Json(name = "lessonId") val lessonId: String,
        @Json(name = "quality") val quality: String,
        @Json(name = "sbjtapplyId") val sbjtapplyId: String,
    )

    object Request : BaseRequest<Response, RawDownloadComplete> {
        /**
         * Request is a singleton, so this body is one mutable value shared by every caller; it
         * starts with all fields empty.
         */
        var data: DownloadCompleteRequest = DownloadCompleteRequest(
            sbjtId = "",
            lessonId = "",
            quality = "",
            sbjtapplyId = "",
        )
    }

    object Binder : BaseDataBinder<Response, RawDownloadComplete> {
        override fun bindRaw(response: Response, raw: RawDownloadComplete): Response {
            response.resultCd = raw.resultCd
            return response
        }

        /**
         * A non-"0" resultCd sets isOtherError but is still copied, so a failed response reports
         * the code. bindRaw then runs only for "0" and writes the same value again.
         */
        override fun checkRaw(response: Response, raw: RawDownloadComplete): Response {
            if (raw.resultCd != "0") {
                response.isOtherError = true
            }
            response.resultCd = raw.resultCd
            return response
        }

        /**
         * A new instance per call keeps bind state separate between responses.
         */
        override fun getInstance(): Response = Response()
    }

    class Response : BaseResponse<Response, RawDownloadComplete>() {
        var resultCd: String? = null
    }

    override fun invoke(): BaseResponseBinder<Response, RawDownloadComplete> = Binder
}
