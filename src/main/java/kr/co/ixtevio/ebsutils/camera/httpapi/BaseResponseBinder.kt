/*
 * Turns a Retrofit result into a typed response T: implementers supply a blank T and a raw-to-T
 * mapping, while exceptions bind onto a blank T.
 */
package kr.co.ixtevio.ebsutils.camera.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.BaseResponse

import retrofit2.HttpException
import retrofit2.Response

interface BaseResponseBinder<T : BaseResponse<T, R>, R : BaseRaw> {
    fun getInstance(): T
    fun fromRaw(raw: R, response: Response<R>): T
    fun fromException(e: Exception): T = getInstance().bindException(e)
    fun fromHttpException(e: HttpException): T = getInstance().bindHttpException(e)
}
