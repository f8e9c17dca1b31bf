/*
 * Declares the Retrofit service for the app's server calls. Each call is a suspend function that
 * returns the raw OkHttp ResponseBody inside a nullable Response, so callers must check the
 * response and parse the body themselves. Most endpoints appear twice: a public method that uses
 * GET or POST with query or body parameters, and an underscore-prefixed method that always uses
 * POST and adds a Raw* object as the request body. Paths are relative, so they resolve against the
 * base URL of the Retrofit instance that creates this interface. The companion constants supply
 * default query values that both forms of an endpoint share.
 */
package kr.co.ixtevio.ebsutils.camera.service

import kr.co.ixtevio.ebsutils.camera.httpapiraw.BaseRawData
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawAppVersion
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawBookmark
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawBookmarkUpdate
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawDeleteAppInfo
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawDownloadComplete
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawInsertAppInfo
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawLectureInfo
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawLectureInfoDownload
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawLectureTestCheck
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawLessonInfo
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawMyNewCnt
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawPlayChatbot
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawPlayHistory
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawPlayIndexHit
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawRequestSubjectApplyId
import kr.co.ixtevio.ebsutils.camera.httpapiraw.RawSubjectApply
import kr.co.ixtevio.ebsutils.camera.hybridwebview.httpapi.DownloadComplete
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag

interface HttpApi {
    @POST("appVersion")
    suspend fun _appVersion(@Query("appVer") appVer: String, @Query("appOsDs") appOsDs: String = APP_OS_DS, @Body fakeResponse: RawAppVersion): Response<ResponseBody>?

    @POST("bookMarkList")
    suspend fun _bookmark(@Body fakeResponse: RawBookmark): Response<ResponseBody>?

    @POST("deleteAppInfo")
    suspend fun _deleteAppInfo(@Query("deviceId") deviceId: String, @Query("rcptId") rcptId: String, @Body fakeResponse: RawDeleteAppInfo): Response<ResponseBody>?

    @POST("downCmpltYn")
    suspend fun _downloadComplete(@Tag data: DownloadComplete.DownloadCompleteRequest, @Body fakeResponse: RawDownloadComplete): Response<ResponseBody>?

    @POST("insertAppInfo")
    suspend fun _insertAppInfo(@Query("deviceId") deviceId: String, @Query("deviceOsInfo") deviceOsInfo: String = DEVICE_OS_INFO, @Query("deviceOsVer") deviceOsVer: String, @Query("appVer") appVer: String, @Body fakeResponse: RawInsertAppInfo): Response<ResponseBody>?

    @POST("lectureInfo")
    suspend fun _lectureInfo(
        @Query("sbjtId") sbjtId: String,
        @Query("sbjtapplyId") sbjtapplyId: String,
        @Query("playMedGbn") playMedGbn: String,
        @Body fakeResponse: RawLectureInfo
    ): Response<ResponseBody>?

    @POST("lectureInfoDownload")
    suspend fun _lectureInfoDownload(
        @Query("sbjtId") sbjtId: String,
        @Query("sbjtapplyId") sbjtapplyId: String,
        @Query("playMedGbn") playMedGbn: String,
        @Body fakeResponse: RawLectureInfoDownload
    ): Response<ResponseBody>?

    @POST("lessonAsmtCondition")
    suspend fun _lectureTestCheck(@Body fakeResponse: RawLectureTestCheck): Response<ResponseBody>?

    @POST("lessonInfo")
    suspend fun _lessonInfo(@Body fakeResponse: RawLessonInfo): Response<ResponseBody>?

    @POST("myNewCnt")
    suspend fun _myNewCnt(@Body fakeResponse: RawMyNewCnt): Response<ResponseBody>?

    @POST("chatbotPlayLog")
    suspend fun _playChatbot(@Body fakeResponse: RawPlayChatbot): Response<ResponseBody>?

    @POST("playerLogSet")
    suspend fun _playHistory(@Body fakeResponse: RawPlayHistory): Response<ResponseBody>?

    @POST("lessonIndexLog")
    suspend fun _playIndexHit(@Body fakeResponse: RawPlayIndexHit): Response<ResponseBody>?

    @POST("bookMarkUpdate")
    suspend fun _requestApplyBookmark(@Body fakeResponse: BaseRawData): Response<ResponseBody>?

    @POST("sbjtapplyIdValidchk")
    suspend fun _requestSubjectApplyId(@Body fakeResponse: RawRequestSubjectApplyId): Response<ResponseBody>?

    @POST("sbjtApply")
    suspend fun _subjectApply(@Body fakeResponse: RawSubjectApply): Response<ResponseBody>?

    /*  앱 버전 정보 조회
    *       appOsDs - 앱 OS 구분
    *       appVer - 앱 버전
    * */
    @GET("appVersion")
    suspend fun appVersion(@Query("appVer") appVer: String, @Query("appOsDs") appOsDs: String = APP_OS_DS): Response<ResponseBody>?

    /* 북마크 정보 조회*/
    @GET("bookMarkList")
    suspend fun bookmark(@Query("sbjtId") sbjtId: String, @Query("sbjtapplyId") sbjtapplyId: String, @Query("lessonId") lessonId: String): Response<ResponseBody>?

    /* 북마크 등록/수정 */
    @POST("setBookMark")
    suspend fun bookmarkUpdate(@Body data: RawBookmarkUpdate): Response<ResponseBody>?

    /* 앱 설치 정보 삭제
    *       deviceId - 단말기 고유 번호
    *       rcptId - 수신지 ID
    * */
    @GET("deleteAppInfo")
    suspend fun deleteAppInfo(@Query("deviceId") deviceId: String, @Query("rcptId") rcptId: String): Response<ResponseBody>?

    /* 다운로드 완료 정보 업데이트*/
    @POST("downCmpltYn")
    suspend fun downloadComplete(@Body data: DownloadComplete.DownloadCompleteRequest): Response<ResponseBody>?

    /* 앱 설치 정보 저장
    *       deviceId - 단말기 고유 번호
    *       deviceOsInfo - 기본값 2
    *       deviceOsVer - 단말기 OS 버전
    *       appVer - 앱 버전
    * */
    @GET("insertAppInfo")
    suspend fun insertAppInfo(@Query("deviceId") deviceId: String, @Query("deviceOsInfo") deviceOsInfo: String = DEVICE_OS_INFO, @Query("deviceOsVer") deviceOsVer: String, @Query("appVer") appVer: String): Response<ResponseBody>?

    /* 강의정보 조회
    *       sbjtId - 과목 ID
    *       sbjtapplyId - 과목 신청 ID
    * */
    @GET("lectureInfo")
    suspend fun lectureInfo(@Query("sbjtId") sbjtId: String, @Query("sbjtapplyId") sbjtapplyId: String, @Query("playMedGbn") playMedGbn: String): Response<ResponseBody>?

    @GET("lectureInfoDownload")
    suspend fun lectureInfoDownload(@Query("sbjtId") sbjtId: String, @Query("sbjtapplyId") sbjtapplyId: String, @Query("playMedGbn") playMedGbn: String): Response<ResponseBody>?

    /* 과목별 테스트 응시가능여부 확인
    *       sbjtId - 과목 ID
    *       sbjtapplyId - 과목 신청 ID
    *       asmtSno - 문제셋 구분
    *       asmtType - 문제셋 유형
    * */
    @GET("lessonAsmtCondition")
    suspend fun lectureTestCheck(@Query("sbjtId") sbjtId: String, @Query("sbjtapplyId") sbjtapplyId: String, @Query("asmtSno") asmtSno: String, @Query("asmtType") asmtType: String): Response<ResponseBody>?

    @GET("lessonInfo")
    suspend fun lessonInfo(@Query("playMedGbn") playMedGbn: String, @Query("sbjtapplyId") sbjtapplyId: String, @Query("lessonId") lessonId: String): Response<ResponseBody>?

    @GET("myNewCnt")
    suspend fun myNewCnt(): Response<ResponseBody>?

    @POST("member/ping")
    suspend fun ping(): Response<ResponseBody>?

    /* 과목 신청 ID 유효성 확인*/
    @GET("sbjtapplyIdValidchk")
    suspend fun requestSubjectApplyId(@Query("sbjtapplyId") sbjtapplyId: String): Response<ResponseBody>?

    companion object{
        // This is the default appOsDs for appVersion and _appVersion. Kotlin fills in interface
        // default arguments before the call reaches Retrofit, so appVersion("1.0") is sent as
        // appVersion?appVer=1.0&appOsDs=Android. Changing this value changes every call that omits
        // the argument.
        const val APP_OS_DS : String = "Android"
        // This is the default deviceOsInfo for insertAppInfo and _insertAppInfo. It is declared as
        // a String because the query value is written into the URL as text: a caller that passes
        // only deviceId, deviceOsVer and appVer sends deviceOsInfo=2. In the parameter list it
        // sits between required parameters, so callers that rely on the default must name the
        // arguments after it.
        const val DEVICE_OS_INFO : String = "2"
    }
}
