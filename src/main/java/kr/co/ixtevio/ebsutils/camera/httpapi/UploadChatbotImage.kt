/*
 * Defines the chatbot image upload call: a request with a file name and file, a response with no
 * fields of its own, and the binder that invoking this object returns.
 */
package kr.co.ixtevio.ebsutils.camera.httpapi

import java.io.File

import kr.co.ixtevio.ebsutils.camera.httpapiraw.uploadchatbotimage.RawUploadChatbotImage
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseRequest
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseResponse

/**
 * 챗봇 이미지 업로드
 */
object UploadChatbotImage : () -> BaseResponseBinder<UploadChatbotImage.Response, RawUploadChatbotImage> {
    class Request : BaseRequest<Response, RawUploadChatbotImage> {
        var filename = ""
        var file = File("")
    }

    class Response : BaseResponse<Response, RawUploadChatbotImage>() {
    }

    /**
     * The raw body is ignored; the response binds from HTTP data alone.
     */
    object Binder : BaseEmptyBinder<Response, RawUploadChatbotImage> {
        override fun getInstance() = Response()
    }

    override fun invoke(): BaseResponseBinder<Response, RawUploadChatbotImage> = Binder
}
