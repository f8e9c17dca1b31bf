/*
 * Holds the status and error state shared by the typed API responses, filled by one of three bind
 * methods depending on how a call ended. Each bind sets all three error flags and exception, so a
 * reused instance carries none of those values over. Each also returns this cast to T, which
 * relies on T being the subclass itself.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import com.squareup.moshi.JsonDataException
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import retrofit2.HttpException
import retrofit2.Response

abstract class BaseResponse<T : BaseResponse<T, R>, R : BaseRaw> {
    @Transient
    var exception: Exception? = null
    var isError: Boolean = false
    var isHttpError: Boolean = false
    var isOtherError: Boolean = false
    var errorCode: String = ""
    var errorMessage: String = ""
    var status: Int = 200
    var responseText: String = ""

    internal fun bindBaseResponse(response: Response<*>): T {
        response.raw().let { okResponse ->
            errorCode = okResponse.code.toString()
            errorMessage = okResponse.message
            status = okResponse.code
            isError = false
            // HTTP codes outside 200 to 299 set isHttpError. For example, 404 gives errorCode
            // "404" and isSuccess false, while isError stays false.
            isHttpError = !okResponse.isSuccessful
            isOtherError = false
            exception = null
            return this as T
        }
    }

    internal fun bindException(e: Exception): T {
        e.let {
            errorCode = e.javaClass.simpleName
            errorMessage = e.message ?: ""
            // No HTTP status exists for a thrown exception, so status holds a value no real code
            // can take.
            status = Int.MIN_VALUE
            isError = true
            isHttpError = true
            // A JsonDataException leaves isOtherError false, but isHttpError is still true, so
            // isSuccess is false for every exception.
            isOtherError = it !is JsonDataException
            exception = e
            return this as T
        }
    }

    internal fun bindHttpException(e: HttpException): T {
        e.let {
            errorCode = "HttpException${it.code()}"
            errorMessage = it.message ?: ""
            status = it.code()
            isError = true
            isHttpError = true
            isOtherError = false
            exception = it
            return this as T
        }
    }

    /**
     * isError is not consulted; success needs both isHttpError and isOtherError to be false.
     */
    val isSuccess: Boolean
        get() = isHttpError.not() && isOtherError.not()
}
