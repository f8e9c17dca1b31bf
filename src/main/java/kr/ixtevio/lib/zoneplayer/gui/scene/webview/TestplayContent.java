package kr.ixtevio.lib.zoneplayer.gui.scene.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import pellabex.android.solah.sys.fragment.SolahFragment;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.BookmarkData;
import kr.ixtevio.lib.zoneplayer.data.SubtitlesData;
import kr.ixtevio.lib.zoneplayer.data.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.HttpUtil;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.util.OkHttpResponse;
import kr.ixtevio.lib.zoneplayer.util.SimpleHttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

/**
 * 테스트 플레이 관련 컨텐츠...
 *        <p/>
 *        컨텐츠 플레이 등...
 */

public class TestplayContent extends SolahFragment implements BaseDialogListener {

    Context context;
    String courseImage;

    public TestplayContent() {
    }

    public TestplayContent(HostActivity activity) {
        super(activity);
        // context is set only by this constructor. The no-argument constructor leaves it null.
        this.context = activity;
    }

    /**
     * DRM 인증 오류 다이얼로그 표시
     *
     * @param message 오류 메시지 (없으면 기본 메시지 사용)
     */
    private void dialogDRMError(String message) {
        CustomDialog dialogFragment;
        // A blank or null message falls back to the invalid-device text.
        if (StringUtils.isNotBlank(message)) {
            dialogFragment = CustomDialog.getInstance(21, 0, message, this);
        } else {
            dialogFragment = CustomDialog.getInstance(21, 0, getActivity().getResources().getString(R.string.dialog_message_invalid_device), this);
        }
        dialogFragment.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    /**
     * 컨텐츠 유효기간 만료로 재생할 수 없습니다.
     */
    private void dialogInvalidCertTerm() {
        CustomDialog dialogFragment = CustomDialog.getInstance(20, this);
        dialogFragment.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    /**
     * 저장 공간이 부족하여 멀티미디어 재생이 거부되었습니다.
     */
    private void dialogNoExtSDCard() {
        CustomDialog dialogFragment = CustomDialog.getInstance(25, this);
        dialogFragment.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    /**
     * CustomDialog에서 호출되는 콜백 메소드
     */
    @Override
    public void onDialog(int reqCode, int respCode, int arg1) {
    }

    /**
     * ZoneDownloadData 객체를 전달받아 재생 정보와 Intent를 생성하고 플레이어로 전달한다.
     *
     * @param data 강의 상세 정보
     * @param url  재생할 주소
     */
    private void startPlayIntent(ZoneDownloadData data, String url) {

        // Fragment에서 Non Fragment 형태 Class에서 getActivity() 함수를 사용하면, exception을 뱉어낸다.
        if (!this.isAdded() && this.getActivity() != null)
            return;

        String playJsonUrlQuery = null;
        // JSON 형식으로 재생 해야 할 목록 구성
        JSONObject streamData = new JSONObject();

        try {
            // frame-work에서 사용중인 code(0 : 실패, 1 : 정상)
            streamData.put("code", "1");

            // 사이트 ID
            streamData.put("site-id", data.siteID);

            // 강좌 ID
            streamData.put("course-id", data.courseID);
            streamData.put("lecture-id", data.lectureID);

            // 사용자 ID
            streamData.put("user-id", data.userID);

            // 스트리밍 주소
            JSONArray mrlList = new JSONArray();
            JSONObject mrlData = new JSONObject();

            mrlData.put("url", url);

            String quality;

            if (StringUtils.isNotBlank(data.videoQualityName)) {
                quality = data.videoQualityName;
            } else {
                // A blank quality name falls back to the default label.
                quality = "일반";
            }

            mrlData.put("title", quality);

            mrlList.put(mrlData);
            streamData.put("mrls", mrlList);

            // 강좌 명
            streamData.put("play-title", data.lectureName);

            streamData.put(IntentDataDefine.IMAGE_URL,courseImage);


            // 자막 정보가 존재 시 자막 정보 전달
            if ((data.arrayListSubtitles != null) && (data.arrayListSubtitles.size() > 0)) {
                JSONArray subtitlesArray = new JSONArray();
                JSONObject subtitlesData;

                for (SubtitlesData subtitlesItem : data.arrayListSubtitles) {
                    subtitlesData = new JSONObject();
                    subtitlesData.put("subtitles-url", subtitlesItem.subtitlesURL);
                    subtitlesData.put("subtitles-path", subtitlesItem.subtitlesPath);
                    subtitlesData.put("subtitles-charset", subtitlesItem.subtitlesCharSet);
                    subtitlesData.put("subtitles-title", subtitlesItem.subtitlesTitle);
                    subtitlesArray.put(subtitlesData);
                }

                streamData.put("subtitles-list", subtitlesArray);

            }

            // 강좌 학습 정보 전송 주소
            streamData.put("lms-url", data.lmsURL);
            streamData.put("lms-time", data.lmsTime);
            streamData.put("play-cur-time", data.playCurTime);
            streamData.put("progress-time", data.progressTime);

            // 북마크 정보가 있을 경우
            if ((data.arrayListBookmark != null) && (data.arrayListBookmark.size() > 0)) {
                JSONArray bookmarkArray = new JSONArray();
                JSONObject bookmarkData;

                for (BookmarkData bookmarkItem : data.arrayListBookmark) {
                    bookmarkData = new JSONObject();
                    bookmarkData.put("title", bookmarkItem.title);
                    bookmarkData.put("time", bookmarkItem.startTime);
                    bookmarkArray.put(bookmarkData);
                }

                streamData.put("bookmark-list", bookmarkArray);
            }

            // 추가 정보
            streamData.put("ext-info", data.extInfo);

            // DRM 인증 주소
            streamData.put("drm-url", data.drmURL);
            streamData.put("drm-time", data.drmTime);

            // 컨텐츠 ID
            streamData.put("file-id", data.fileID);

            // The whole JSON payload becomes a single encoded query string. An encoding or JSON
            // failure leaves playJsonUrlQuery null, and the intent is still attempted.
            playJsonUrlQuery = URLEncoder.encode(streamData.toString(), "UTF-8");

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 재생 할 컨텐츠 정보가 담긴 JsonUrl를 Uri 형태로 변환
        Uri.Builder uriBuilder = new Uri.Builder();
        // encodedQuery is used because the query was already percent-encoded at step 205. Passing
        // it through query() would encode it a second time. If building the JSON failed, the query
        // stays null.
        uriBuilder.scheme("ebsmain").authority(context.getString(R.string.host_download_play)).encodedQuery(playJsonUrlQuery);

        Intent intent = null;
        try {
            intent = Intent.parseUri(uriBuilder.build().toString(), Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (intent != null) {
            try {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // This is the key used by Browser.EXTRA_APPLICATION_ID.
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
                // The package is pinned to this app, so only an activity here can take the intent.
                // When none matches, the store page for this package name is opened instead.
                intent.setPackage(context.getPackageName());
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                // 처리할 앱이 없으면 스토어 페이지로 이동
                Uri tempUri = Uri.parse(getResources().getString(R.string.url_play_store) + intent.getPackage());
                Intent otherProcLaunchIntent = new Intent(Intent.ACTION_VIEW, tempUri);
                context.startActivity(otherProcLaunchIntent);
            }
        }
    }

    /**
     * 다운로드된 컨텐츠를 재생한다. 저장 공간, 유효기간, DRM 인증 여부를 확인한 뒤 재생으로 넘어간다.
     *
     * @param data 재생할 컨텐츠 정보
     */
    public void playContents(ZoneDownloadData data) {
        // The storage root is the external path when filePath contains it, and the internal path
        // otherwise. The space check runs on that root before the validity and DRM steps.
        String sdCardPath = StringUtils.contains(data.filePath, ContentFileManager.getInstance(this.context).mExtSDCardPath) ? ContentFileManager.getInstance(this.context).mExtSDCardPath : ContentFileManager.getInstance(this.context).mIntSDCardPath;
        if (!ContentFileManager.getInstance(this.context).isAvailSpace(sdCardPath)) {
            dialogNoExtSDCard();
            return;
        }

        // Validity is checked before any DRM request, so expired content never reaches the
        // network.
        if (!isValidCert2(data)) {
            dialogInvalidCertTerm();
            return;
        }

        // Only isCert > 0 goes through the task. A server check runs only when drmURL is
        // non-blank, the setting does not allow non-DRM auth, and the network is available.
        // Offline, allowed, or blank-URL cases still play via the local server.
        if (data.isCert > 0) {
            // 인증 접근으로 판단
            // drm-auth url 정보 체크
            if (StringUtils.isNotBlank(data.drmURL)) {
                // DRM  URL정보는 정상적이다.
                if (ConfigurationManager.getAllowNonDRMAuth(this.context)) {
                    // DRM  네트워크 연결 실패 케이스 체크하지 않겠다.
                    DRMAuthAsyncTask task = new DRMAuthAsyncTask(false);
                    // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind
                    // other AsyncTasks on the serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                } else {
                    // DRM  네트워크 연결 실패 케이스를 체크하겠다.
                    if (Lib.isNetworkAvailable(this.context)) {
                        // DRM Auth 접속이 가능하므로 인증 절차를 그대로 처리
                        DRMAuthAsyncTask task = new DRMAuthAsyncTask(true);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    } else {
                        // DRM Auth 접속 불가능이므로 그대로.. 재생하자..
                        DRMAuthAsyncTask task = new DRMAuthAsyncTask(false);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
                    }
                }
            } else {
                // DRM  URL정보에 문제가 있다.
                DRMAuthAsyncTask task = new DRMAuthAsyncTask(false);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            }
        } else {
            // 비인증으로 판단
            startPlayIntent(data, "file://" + data.filePath);
        }
    }



    /**
     * The task is an inner class that reaches the fragment through TestplayContent.this for the
     * context and for callbacks in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class DRMAuthAsyncTask extends AsyncTask<ZoneDownloadData, Void, JSONObject> {
        // 비인증 구간에서 정보 조회를 실패하였어도 해당 강의를 재생할 수 있도록 하기 위해 필요한 Flag
        private boolean needDRMAuth = false;

        private ZoneDownloadData data;

        /**
         * 생성자
         *
         * @param needDRMAuth DRM 인증 결과를 확인할지 여부
         */
        public DRMAuthAsyncTask(boolean needDRMAuth) {
            super();
            this.needDRMAuth = needDRMAuth;
        }

        /**
         * DRM  Auth URL 생성 함수
         *
         * @param data 컨텐츠 정보
         * @return 인증 URL, 필요한 정보가 없으면 null
         */
        private String makeDRMAuthURL(ZoneDownloadData data) {
            String drmAuthURL = null;

            if ((data != null) &&
                    StringUtils.isNotBlank(data.userID) &&
                    StringUtils.isNotBlank(data.drmURL)) {

                // drm auth URL
                String delimiter = "?";
                if (data.drmURL.contains("?"))
                    delimiter = "&";

                // extinfo encode
                String extInfo = "";
                if (StringUtils.isNotBlank(data.extInfo)) {
                    try {
                        extInfo = URLEncoder.encode(data.extInfo, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        extInfo = data.extInfo; // urlencode fail case
                    }
                }

                StringBuilder sb = new StringBuilder();
                sb.append(data.drmURL).append(delimiter)
                        .append("site-id=").append(data.siteID)
                        .append("&user-id=").append(data.userID)
                        .append("&ext-info=").append(extInfo)
                        .append("&device-id=").append(Lib.getDeviceUUID(TestplayContent.this.context));
                drmAuthURL = sb.toString();
            }

            return drmAuthURL;
        }

        /**
         * DRM Response 파싱 함수
         */
        private void parseDRMResponse(JSONObject respData) {
            String message = null;
            String code = null;

            // 인증 접근 구간이며 서버와의 통신에 성공한 케이스..
            // DRM Auth 절차에 문제로 재생하지 않도록 한다.
            if (needDRMAuth && (respData != null)) {
                try {
                    code = respData.has("code") ? respData.getString("code") : null;
                    message = respData.has("message") ? respData.getString("message") : null;

                    // "0" 케이스는 인증에 문제가 있는 케이스임.
                    if (StringUtils.equals(code, "0")) {
                        showDRMError(TestplayContent.this, message);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String url = "http://localhost:" + IMGApplication.mZoneHttpDPort + this.data.filePath;
            startPlayFromTask(TestplayContent.this, this.data, url);
        }

        /**
         * 호스트의 DRM 인증 주소를 호출하여 응답을 받아온다.
         *
         * @param params 재생할 컨텐츠 정보
         * @return 인증 응답, 없으면 null
         */
        @Override
        public JSONObject doInBackground(ZoneDownloadData... params) {
            // With no check requested, no request is sent and null is returned. parseDRMResponse
            // then skips the error test and plays straight away.
            if (!needDRMAuth) {
                this.data = params[0];
                return null;
            }

            // context 체크
            if (TestplayContent.this.context == null) {
                return null;
            }

            // 데이터 체크
            if ((params == null) || (params[0] == null)) {
                return null;
            }

            this.data = params[0];
            JSONObject respData = null;
            // drm auth 호출
            HashMap<String, String> paramInfo = new HashMap<String, String>();
            paramInfo.put("site-id", this.data.siteID);
            paramInfo.put("user-id", this.data.userID);
            // extinfo
            try {
                String extInfo = StringUtils.isNotBlank(this.data.extInfo) ? this.data.extInfo : "";
                // A blank extInfo is sent as an encoded empty string.
                extInfo = URLEncoder.encode(extInfo, "UTF-8");
                paramInfo.put("ext-info", extInfo);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            paramInfo.put("status", "1");
            paramInfo.put("mode", "DRM");
            paramInfo.put("device-id", Lib.getDeviceUUID(TestplayContent.this.context));
            paramInfo.put("device-model", Lib.getModelName());
            paramInfo.put("device-os", "Android");
            paramInfo.put("os-version", Lib.getOsName());
            paramInfo.put("app-version", Lib.getAppVersionName(TestplayContent.this.context));
            String jsonResponse = null;
            // The setting selects between get2 and get. A key or algorithm exception in get2
            // leaves response null, so the task returns null and playback proceeds.
            if (ConfigurationManager.getHttpConnectingMode(TestplayContent.this.context)) {
                OkHttpResponse response = null;
                try {
                    response = HttpUtil.with().get2(this.data.drmURL, null, paramInfo);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }

                if ((response != null) && (response.getHttpResponseBody() != null)) {
                    jsonResponse = new String(response.getHttpResponseBody());
                }
            } else {
                // Http utility를 이용해서 호출하도록 한다.
                SimpleHttpResponse resp = HttpUtil.with().get(this.data.drmURL, null, paramInfo);
                if ((resp != null) && (resp.getHttpResponseBody() != null)) {
                    jsonResponse = resp.getHttpResponseBodyAsString();
                }
            }

            // Json parsing 처리
            if (jsonResponse != null) {
                try {
                    respData = new JSONObject(jsonResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return respData;
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // This runs on the main thread, so the dialog or the player launch happens there.
            parseDRMResponse(jsonObject);
        }
    }

    /**
     * DRM 인증 오류 다이얼로그를 띄운다.
     *
     * @param fragment 대상 프래그먼트
     * @param message  오류 메시지
     */
    public static void showDRMError(TestplayContent fragment, String message) {
        fragment.dialogDRMError(message);
    }

    /**
     * 주어진 주소로 재생 Intent를 실행한다.
     *
     * @param fragment 대상 프래그먼트
     * @param data     컨텐츠 정보
     * @param url      재생할 주소
     */
    public static void startPlayFromTask(TestplayContent fragment, ZoneDownloadData data, String url) {
        fragment.startPlayIntent(data, url);
    }

    /**
     * 오늘 00시00분00초 타임 계산
     *
     * @return 초 단위 시각
     */
    private long getTodayZeroHour() {
        Calendar today = Calendar.getInstance();

        today.setTimeInMillis(System.currentTimeMillis());
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int date = today.get(Calendar.DAY_OF_MONTH);

        // set(year, month, date, h, m, s) leaves milliseconds untouched, so the next line clears
        // them.
        today.set(year, month, date, 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayMillis2 = today.getTimeInMillis();

        // This is local midnight in epoch seconds, the same unit as certEndTime.
        return todayMillis2 / 1000;
    }

    /**
     * 컨텐츠 유효기간 체크
     *
     * @return 유효하면 true
     */
    private boolean isValidCert2(ZoneDownloadData data) {
        // 스케쥴없는 컨텐츠는 유효하다
        if (data.certEndTime == 0)
            return true;

        // 스케쥴에서 해당 컨텐츠의 접속 유효기간 만료
        if (getTodayZeroHour() >= data.certEndTime) {
            // Expiry takes effect at the first local midnight at or after certEndTime. For
            // example, with midnight at T and certEndTime = T + 54000 (15:00), content stays valid
            // until T + 86400.
            return false;
        }

        return true;
    }

}
