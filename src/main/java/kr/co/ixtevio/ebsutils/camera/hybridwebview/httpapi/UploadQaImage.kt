/*
 * Turns a raw QA image upload reply into a flat Response whose fields are never null. Calling
 * UploadQaImage() returns the single Binder. The Binder creates an empty Response, flags failed
 * replies in checkRaw and copies the uploaded file's attributes in bindRaw, using "" for each
 * missing value. Request holds the upload, filename and file values for the call.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import java.io.File

import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.uploadqaimage.RawUploadQaImage

object UploadQaImage : () -> BaseResponseBinder<UploadQaImage.Response, RawUploadQaImage> {

    object Binder : BaseDataBinder<UploadQaImage.Response, RawUploadQaImage> {

        override fun getInstance(): Response {
            return Response()
        }

        /**
         * Throws NullPointerException when body or appFile is null. Any reply that passes checkRaw
         * has both, because a null anywhere in that chain makes file_save_name null there.
         */
        override fun bindRaw(response: Response, raw: RawUploadQaImage): Response {
            val appFile = raw.body!!.appFile!!
            response.imsiArtclId = appFile.imsi_artcl_id ?: ""
            response.fileSaveName = appFile.file_save_name ?: ""

            response.imsiArtclId = appFile.imsi_artcl_id ?: ""
            response.bbsId       = appFile.bbs_id        ?: ""
            response.sbjtId      = appFile.sbjt_id       ?: ""

            response.fileName    = appFile.file_name     ?: ""
            response.fileSaveName= appFile.file_save_name?: ""
            response.fileTail    = appFile.file_tail     ?: ""
            response.fileType    = appFile.file_type     ?: ""
            response.fileSize    = appFile.file_size     ?: ""
            response.createDt    = appFile.create_dt     ?: ""

            return response
        }

        /**
         * The reply counts as an error unless the head status code is exactly 100 and a saved file
         * name came back. For example, code 100 with no appFile still sets isOtherError.
         */
        override fun checkRaw(response: Response, raw: RawUploadQaImage): Response {
            response.isOtherError = raw.head?.status?.code != 100
                    || raw.body?.appFile?.file_save_name == null
            return response
        }
    }

    override fun invoke(): BaseResponseBinder<UploadQaImage.Response, RawUploadQaImage> {
        return UploadQaImage.Binder
    }

    class Request : BaseRequest<UploadQaImage.Response, RawUploadQaImage> {
        var upload: String = ""
        var filename: String = ""
        var file: File = File("")
    }

    class Response : BaseResponse<UploadQaImage.Response, RawUploadQaImage>() {
        var imsiArtclId = ""

        var bbsId = ""
        var sbjtId = ""

        var fileName = ""
        var fileSaveName = ""
        var fileTail = ""
        var fileType = ""
        var fileSize = ""
        var createDt = ""
    }
}
