package kr.co.ixtevio.zoneutils

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Retrofit service of ZoneGuard's blacklist download. */
interface ZoneGuardService {
    @GET
    fun get(@Url path: String): Call<ZoneGuardItems>
}
