/*
 * Declares two Retrofit GET endpoints, resolved against the Retrofit base URL, for the app version
 * and the badge count. Each call's query string is built from the entries of the given map.
 */
package kr.obdafen.middle.player.data;

import java.util.Map;

import kr.obdafen.middle.player.data.dto.AppVersion;
import kr.obdafen.middle.player.data.dto.BadgeCount;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * API 서버에서 받아와야 하는 기능 모음 Interface
 */
public interface APIInterface {
    @GET("api/push/getAppVersion")
    Call<AppVersion> getAppVersion(@QueryMap Map<String, String> options);

    @GET("api/push/getBadgeCount")
    Call<BadgeCount> getBadgeCount(@QueryMap Map<String, String> options);

}
