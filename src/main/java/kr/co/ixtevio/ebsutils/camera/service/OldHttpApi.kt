/*
 * Retrofit service for the pmCheck XML resource: pmCheck fetches it with GET, while _pmCheck POSTs
 * a RawPmCheck body to the same path. Both return the unparsed body.
 */
package kr.co.ixtevio.ebsutils.camera.service

import kr.co.ixtevio.ebsutils.camera.httpapiraw.pmcheck.RawPmCheck
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface OldHttpApi {
    @POST("ebs/pmnoti/pmCheck.xml")
    suspend fun _pmCheck(@Body fakeResponse: RawPmCheck): Response<ResponseBody>?

    @GET("ebs/pmnoti/pmCheck.xml")
    suspend fun pmCheck(): Response<ResponseBody>?
}
