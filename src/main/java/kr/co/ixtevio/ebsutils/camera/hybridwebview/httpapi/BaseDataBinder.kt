/*
 * Builds a typed response from a raw Retrofit result in three gated stages: bind the HTTP status,
 * run checkRaw, then run bindRaw. Each stage runs only while the response still reports isSuccess,
 * so an HTTP failure or a failed check is returned without raw data copied in.
 */
package kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi

import kr.co.ixtevio.ebsutils.camera.httpapi.BaseResponseBinder
import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRaw
import retrofit2.Response

interface BaseDataBinder<T : BaseResponse<T, R>, R : BaseRaw> :
    BaseResponseBinder<T, R> {
    /**
     * The default leaves the response unchanged, so implementers that only validate need to
     * override just checkRaw.
     */
    fun bindRaw(response: T, raw: R): T = response
    fun checkRaw(response: T, raw: R): T
    override fun fromRaw(raw: R, response: Response<R>): T =
        getInstance().bindBaseResponse(response).let {
            if (it.isSuccess) {
                checkRaw(it, raw).let { checkedResponse ->
                    if (checkedResponse.isSuccess) {
                        bindRaw(checkedResponse, raw)
                    } else {
                        checkedResponse
                    }
                }
            } else {
                it
            }
        }
}
