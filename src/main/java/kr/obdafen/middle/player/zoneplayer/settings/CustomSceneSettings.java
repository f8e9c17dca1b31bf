/*
 * Adapts the shared player framework to this app: it supplies app-specific strings, layouts, view
 * ids, icons and activity classes, and turns JSON messages from web pages into native actions.
 * Most of the work is in webExecute, which parses one message and picks a handler. A message
 * without fnName is matched by substring as a download-page link or a social-login callback. A
 * message with fnName picks a named command that reads the contents database, opens fragments,
 * dialogs or a browser, and for query commands sends a JSON reply back through
 * BizLogic.evaluateJS. The remaining overrides build the web user-agent, request storage and media
 * permissions through TedPermission, detect a session cookie, classify sign-in and sign-out URLs,
 * and launch Custom Tabs or other activities.
 */
package kr.obdafen.middle.player.zoneplayer.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import pellabex.android.solah.sys.SolahActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import kr.co.ixtevio.ebsutils.camera.ZoneWebViewPopupEBSAI;
import kr.co.ixtevio.zoneutils.ZoneStringJ;
import kr.co.ixtevio.zoneutils.control.ZoneWebView;
import kr.obdafen.middle.fcm.SendFCMToken;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.fragments.HomeFragment;
import kr.obdafen.middle.player.fragments.LectureFragment;
import kr.obdafen.middle.player.fragments.SettingWebFragment;
import kr.obdafen.middle.player.fragments.SettingsFragment;
import kr.obdafen.middle.player.fragments.StudyFragment;
import kr.obdafen.middle.player.fragments.widget.CustomWebLayout;
import kr.obdafen.middle.player.guide2.Guide2Activity;
import kr.ixtevio.lib.util.PreferenceUtil;
import kr.ixtevio.lib.util.StringUtil;
import kr.ixtevio.lib.util.ZoneUtils;
import kr.ixtevio.lib.zoneplayer.data.CourseInfoData;
import kr.ixtevio.lib.zoneplayer.data.SiteInfoData;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.BaseJavascriptInterface;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.TestplayContent;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebLayout;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadData;
import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;
import kr.ixtevio.lib.zoneplayer.service.BizLogic;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseUtil;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every override here answers a hook of SceneSettings; methods that take no Context read resources
 * through the context passed to the constructor.
 */
public class CustomSceneSettings extends SceneSettings {

    /**
     * The context is handed to SceneSettings and kept there; getAppName and
     * getDialogMessageWaiting later read their strings from this stored context.
     */
    public CustomSceneSettings(Context context) {
        super(context);
    }

    @Override
    public String getAppName() {
        // Uses the constructor's stored context, not a caller-supplied one, so the name follows
        // that context's locale and resources.
        return context.getString(R.string.app_name);
    }

    @Override
    public String getPlayStoreUrl(Context context) {
        return context.getResources().getString(R.string.url_play_store);
    }

    @Override
    public  int getItemTouchHelperPreviousElevation(){
        // The value is an id resource constant, not an elevation measurement, so it can only serve
        // as a view or tag id.
        return R.id.item_touch_helper_previous_elevation;
    }

    @Override
    public String getJavascriptInterfaceName(Context context) {
        // Read from the caller's context resources, so the bridge name is set by the
        // app_javascript_interface_name string rather than by code.
        return context.getResources().getString(R.string.app_javascript_interface_name);
    }

    /**
     * Runs one web message end to end: a null message opens the home page; otherwise the text is
     * parsed and sent down one branch. Only JSONException is caught, so a missing required key
     * (getString throws) silently ends that command with no reply and no toast. Query commands
     * answer only when javascriptInterface is non-null, and several branches cast activity to
     * MainActivity, so they need that host activity.
     */
    @Override
    public void webExecute(int webView, String jsonString, SolahActivity activity, BaseJavascriptInterface.OnInterface javascriptInterface) {
        // A null message is not an error; it falls through to the else branch at the end, which
        // loads the home URL.
        if(jsonString!=null){
            // Declared outside try but assigned only in the fnName branch; the no-fnName branch
            // never reads it.
            String fnName = "";
            try {
                // Whatever getJsonQuery returns is inspected only for an fnName key; everything
                // else about the message is decided by the branches below.
                JSONObject jsonObj = ZoneStringJ.getJsonQuery(jsonString);

                // Without fnName the raw text, not the parsed object, is searched with contains(),
                // so the marker strings can appear anywhere in the message.
                if(!jsonObj.has("fnName")) {

                    //웹뷰 다운로드요청처리중에 페이지 URL로 이동하는경우
                    if(jsonString.contains("download-working")) {
                        // The dialog is posted to the main looper so it is built on the UI thread
                        // whatever thread webExecute runs on.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Tapping OK wraps the entire raw message text as the Intent's
                                // data URI and hands it to MainActivity.downloadCall, so the host
                                // must be a MainActivity or the cast throws ClassCastException.
                                PlayerSolahDialog.create(activity)
                                        .setMessage(activity.getString(R.string.dialog_download_proceed))
                                        .setPositiveButton(activity.getString(R.string.ok), dialog1 -> {
                                            Intent dIntent = new Intent();
                                            dIntent.setData(Uri.parse(jsonString));
                                            ((MainActivity) activity).downloadCall(dIntent);
                                        })
                                        .setNegativeButton(activity.getString(R.string.cancel), dialog1 -> {
                                            dialog1.dismiss();
                                        })
                                        .build().show();
                            }
                        });
                        // Returning here keeps a download-working message out of the login checks
                        // below, even if it also contains one of the login host strings.
                        return;
                    }


                    //페이스북 로그인
                    if (jsonString.contains(activity.getString(R.string.host_receive_fb_id))) {
                        // The url sits inside fnBody, which is itself a JSON string parsed a
                        // second time; if fnBody or url is missing, JSONException jumps to the
                        // outer catch and no toast appears.
                        String url = new JSONObject(jsonObj.getString("fnBody")).getString("url");

                        // A present but blank url, for example "" or "  ", gives the failure toast
                        // instead of opening a page.
                        if (StringUtil.isBlank(url)) {
                            Lib.toaster(activity, "페이스북 로그인이 정상 실행되지 않았습니다.", Toast.LENGTH_LONG);
                        } else if (StringUtil.isNotBlank(url)) {
                            GroupSettings groupSettings = GroupSettings.instance();
                            // The page opened depends on the group currently shown: home, mypage
                            // or web-setting each reload their own fragment with the url; any
                            // other group id leaves the url unused.
                            int id = activity.getLastPaperCompat().getCurrentGroupId();
                            if (id == groupSettings.getHome()) {
                                HomeFragment.build(activity).setWeburl(url).open();
                            } else if (id == groupSettings.getMypage()) {
                                StudyFragment.build(activity).setWeburl(url).open();
                            } else if (id == groupSettings.getWebSetting()) {
                                SettingWebFragment.build(activity).setWeburl(url).open();
                            }
                        } else {
                            Lib.toaster(activity.getApplicationContext(), "페이스북 로그인 아이디 값이 없습니다.");
                        }
                    }
                    //구글 로그인
                    else if (jsonString.contains(activity.getString(R.string.host_receive_google_id))) {
                        // Same handling as the branch above, for the second login host resource.
                        // Because this is an else-if, a message containing both host strings is
                        // handled only by the first branch.
                        String url = new JSONObject(jsonObj.getString("fnBody")).getString("url");

                        if (StringUtil.isBlank(url)) {
                            Lib.toaster(activity, "구글 로그인이 정상 실행되지 않았습니다.", Toast.LENGTH_LONG);
                        } else if (StringUtil.isNotBlank(url)) {
                            GroupSettings groupSettings = GroupSettings.instance();
                            int id = activity.getLastPaperCompat().getCurrentGroupId();
                            if (id == groupSettings.getHome()) {
                                HomeFragment.build(activity).setWeburl(url).open();
                            } else if (id == groupSettings.getMypage()) {
                                StudyFragment.build(activity).setWeburl(url).open();
                            } else if (id == groupSettings.getWebSetting()) {
                                SettingWebFragment.build(activity).setWeburl(url).open();
                            }
                        } else {
                            Lib.toaster(activity.getApplicationContext(), "구글 로그인 아이디 값이 없습니다.");
                        }
                    }
                }
                else {
                    // Command names are compared as exact strings through StringUtil.equals, so a
                    // case difference or an unknown name matches no branch and the message is
                    // ignored.
                    fnName = jsonObj.getString("fnName");
                    //다운요청 처리가있는경우
                    if (StringUtil.equals(fnName, "ZoneAppRequestDownload")) {
                        ((MainActivity) activity).downloadRequestCall();
                    }
                    //다운되어있는 강의 정보 요청
                    else if (StringUtil.equals(fnName, "ZoneAppIsDownload")) {
                        // Asks which of a comma-separated list of content ids are downloaded; the
                        // reply carries the status text under "items".
                        if (jsonObj.has("fnBody")) {
                            JSONObject jsonQueryBody = new JSONObject(jsonObj.getString("fnBody"));
                            // The items field is optional and defaults to an empty string.
                            // split(",") drops trailing empties, so "a,b," gives ["a","b"] and
                            // "a,b" gives the same two ids.
                            String items = ZoneUtils.JSONObjectUtil.getString(jsonQueryBody, "items", "");
                            String[] strItems = items.split(",");

                            if (strItems.length > 0) {
                                ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                                // A null result from downloadStatus means no reply is sent to the
                                // page at all.
                                StringBuffer sb = contentsDatabase.downloadStatus(strItems);
                                if (sb != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("items", sb);

                                    // Without a JavaScript interface to answer through, the lookup
                                    // is done but its result is dropped; the same guard appears in
                                    // every query command below.
                                    if (javascriptInterface != null) {
                                        BizLogic.evaluateJS(jsonObj,jsonObject,javascriptInterface);
                                    }
                                }
                            }
                        }
                    }
                    //다운강의 실행요청 처리가있는경우
                    else if (StringUtil.equals(fnName, "ZoneAppDownloadPlay")) {
                        // Plays a downloaded lecture. Both ids are optional; an absent id is
                        // passed to getFileInfoDetail as null, and whatever record it returns goes
                        // straight to TestplayContent.playContents.
                        if (jsonObj.has("fnBody")) {
                            JSONObject jsonQueryBody = new JSONObject(jsonObj.getString("fnBody"));
                            String lectureID = null;
                            String courseID = null;
                            if(jsonQueryBody.has("course-id")){
                                courseID = jsonQueryBody.getString("course-id");
                            }
                            if(jsonQueryBody.has("lecture-id")) {
                                lectureID = jsonQueryBody.getString("lecture-id");
                            }

                            ZoneDownloadData data = ContentsDatabaseImpl.getInstance(activity).
                                    getFileInfoDetail(courseID, lectureID);
                            new TestplayContent(activity).playContents(data);
                        }
                    }

                    //다운강의 페이지 호출
                    else if (StringUtil.equals(fnName, "ZoneAppDownloadBoxShow")) {
                        // Opens the native lecture list for one downloaded course; course-id is
                        // optional and passed as null when absent.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));
                            String courseID = null;
                            if(bodyObject.has("course-id")) {
                                courseID = bodyObject.getString("course-id");
                            }

                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            CourseInfoData course = contentsDatabase.getCourseInfoDataByCourseID(courseID);
                            // openLectureFragment reads fields of the course at once, so the
                            // lookup must return a record for this id.
                            openLectureFragment(course, activity);
                        }
                    }

                    //다운강의 삭제 요청 처리가있는경우
                    else if (StringUtil.equals(fnName, "download-delete")) {
                        // Reads the course and lecture ids of the item to delete and asks the user
                        // first through a system AlertDialog.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));
                            String courseID = null;
                            String lectureID = null;
                            if(bodyObject.has("course-id")) {
                                courseID = bodyObject.getString("course-id");
                            }
                            if(bodyObject.has("lecture-id")) {
                                lectureID = bodyObject.getString("lecture-id");
                            }
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);

                            // setCancelable(false) blocks the back key and outside taps, so the
                            // dialog closes only through one of its two buttons.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            dialog.setTitle("알림")
                                    .setMessage("다운받은 강의가 삭제됩니다. 삭제하시겠습니까?")
                                    .setCancelable(false)
                                    .setPositiveButton("취소",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.cancel();
                                                }
                                            }).setNegativeButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            AlertDialog alert;
                            alert = dialog.create();
                            alert.show();
                        }
                    }
                    //외부브라우저 처리가있는경우
                    else if (StringUtil.equals(fnName, "ZoneAppOpenBrowser")) {
                        // Hands the url to any app that handles ACTION_VIEW;
                        // FLAG_ACTIVITY_NEW_TASK starts it in its own task instead of on top of
                        // this activity's stack.
                        if (jsonObj.has("fnBody")) {
                            JSONObject jsonQueryBody = new JSONObject(jsonObj.getString("fnBody"));
                            String url = jsonQueryBody.getString("url");
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent1);
                        }
                    }
                    //webview 호출 처리가있는경우
                    else if (StringUtil.equals(fnName, "ZoneAppShowWebView")) {
                        // Loads a url in one of the three main web tabs chosen by the webview
                        // field: "1" home, "2" study, "3" web settings. For example
                        // {"webview":"2","url":"u"} maps to 1 and opens StudyFragment with
                        // commandMustGoUrl("u").
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));
                            // getString turns a JSON number into its text, so both 2 and "2" reach
                            // case "2"; a value such as "4" maps to -1.
                            String webviewType = bodyObject.getString("webview");
                            String url = bodyObject.getString("url");
                            int webview = 0;
                            switch(webviewType) {
                                case "1":
                                    webview = 0;
                                    break;
                                case "2":
                                    webview = 1;
                                    break;
                                case "3":
                                    webview = 2;
                                    break;
                                default:
                                    webview = -1;
                            }
                            // Case -1 has no action, so an unknown webview value does nothing.
                            switch (webview) {
                                case 0:
                                    HomeFragment.build(activity).commandMustGoUrl(url).open();
                                    break;
                                case 1:
                                    StudyFragment.build(activity).commandMustGoUrl(url).open();
                                    break;
                                case 2:
                                    SettingWebFragment.build(activity).commandMustGoUrl(url).open();
                                    break;
                                case -1:
                                    //메인 아닌경우 처리
                            }
                        }
                    }

                    //webview popup 처리가있는경우
                    else if (StringUtil.equals(fnName, "ZoneAppShowPopupWebView")) {
                        // Shows the url in a popup dialog fragment instead of a main tab.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));
                            String url = bodyObject.getString("url");
                            // The extra user-agent text is set through ZoneWebView's companion,
                            // shared static state, and before the popup is built; it is not a
                            // setting of this popup alone.
                            ZoneWebView.Companion.set__sAddUserAgent("app-name/ebsmain");
                            ZoneWebViewPopupEBSAI dialogFragment = new ZoneWebViewPopupEBSAI(true, "", url);
                            // Shown through the activity's support FragmentManager under the tag
                            // "ZoneWebViewPopup".
                            dialogFragment.doShow(activity.getSupportFragmentManager(), "ZoneWebViewPopup");
                        }
                    }
                    //site 정보 조회
                    else if (StringUtil.equals(fnName, "ZoneAppSiteList")) {
                        // Lists every site that has downloaded courses. fnBody must exist for the
                        // branch to run, though none of its fields are read.
                        if (jsonObj.has("fnBody")) {
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            ArrayList<ZoneDownloadData> data = contentsDatabase.getAllSiteInfoCourse();
                            //java object to json string
                            JSONObject jsonObject = new JSONObject();
                            JSONArray itemsArr = new JSONArray();
                            // Each row copies four fields of a site record; "count" in the reply
                            // equals the number of rows, so an empty database gives
                            // {"count":0,"items":[]}.
                            for(ZoneDownloadData item : data){
                                // 필요시 추가필요
                                JSONObject row = new JSONObject();
                                row.put("courseCount", item.courseCount);
                                row.put("siteID", item.siteID);
                                row.put("siteName", item.siteName);
                                row.put("userID", item.userID);
                                itemsArr.put(row);
                            }

                            jsonObject.put("count", data.size());
                            jsonObject.put("items", itemsArr);

                            if (javascriptInterface != null) {
                                BizLogic.evaluateJS(jsonObj,jsonObject,javascriptInterface);
                            }
                        }
                    }
                    //현재 site 정보에 속한 course 정보 조회
                    else if (StringUtil.equals(fnName, "ZoneAppCourseList")) {
                        // Lists the courses of one site, adding per-course lecture data, plus a
                        // site summary object.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));

                            String siteID = bodyObject.getString("siteID");
                            //course 정보 조회
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            // A null result from the database is replaced by an empty list so the
                            // loops and size() calls below never see null.
                            ArrayList<CourseInfoData> courses = contentsDatabase.getCourseInfoDataBySiteID(siteID);
                            if (courses == null) {
                                courses = new ArrayList<>();
                            }
                            // The site record's fields are read directly when building the
                            // summary, so a record must exist for siteID.
                            SiteInfoData site = contentsDatabase.getSiteInfoBySiteID(siteID);
                            if (courses != null) {
                                if (courses.size() > 0) {
                                    // Each course is enriched from its own lectures: with three
                                    // lectures, lectureCount becomes 3 and endTime and remainTime
                                    // are both derived from the first lecture's certEndTime. A
                                    // course with no lectures keeps the values it was loaded with.
                                    for(CourseInfoData info : courses) {
                                        // 조회된 course 의 lecture 정보 조회후 lecture 수 set
                                        ArrayList<ZoneDownloadData> lectures = contentsDatabase.getFileInfoByCourseID(siteID, "",info.courseID);
                                        if (lectures!=null) {
                                            if (lectures.size() > 0){
                                                ZoneDownloadData fileData = lectures.get(0);
                                                info.lectureCount = lectures.size();
                                                info.endTime = ContentsDatabaseUtil.getFormatDate(fileData.certEndTime);
                                                info.remainTime = ContentsDatabaseUtil.getRemainTime(fileData.certEndTime);
                                            }
                                        }
                                    }
                                }
                            }
                            //java object to json string
                            JSONObject jsonObject = new JSONObject();
                            JSONArray itemsArr = new JSONArray();

                            for(CourseInfoData item : courses){
                                // 필요시 추가필요
                                JSONObject row = new JSONObject();
                                row.put("count", item.lectureCount);
                                row.put("courseID", item.courseID);
                                row.put("courseImage", item.courseImagePath);
                                row.put("courseName", item.courseName);
                                row.put("courseSeq", item.courseSeq);
                                row.put("expireDate", item.endTime);
                                row.put("remainingDays", item.remainTime);
                                row.put("teacherName", item.teacherName);
                                itemsArr.put(row);
                            }
                            // courseCount is the size of the course list, not a database field.
                            // With no courses userID is put as null, and JSONObject.put with a
                            // null value removes the key, so the site object then has no userID.
                            JSONObject siteJson = new JSONObject();
                            siteJson.put("courseCount", courses.size());
                            siteJson.put("siteID", site.siteID);
                            siteJson.put("siteName", site.siteName);
                            siteJson.put("userID", courses.isEmpty() ? null : courses.get(0).userID);

                            jsonObject.put("count", courses.size());
                            jsonObject.put("site", siteJson);
                            jsonObject.put("items", itemsArr);

                            if (javascriptInterface != null) {
                                BizLogic.evaluateJS(jsonObj,jsonObject,javascriptInterface);
                            }
                        }
                    }
                    //현재 course 정보에 속한 lecture 정보 조회
                    else if (StringUtil.equals(fnName, "ZoneAppLectureList")) {
                        // Lists the lectures of one course; both siteID and courseID are required,
                        // and the database result is iterated directly, so it must not be null.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));

                            String siteID = bodyObject.getString("siteID");
                            String courseID = bodyObject.getString("courseID");

                            //lecturer 정보 조회
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            ArrayList<ZoneDownloadData> data = contentsDatabase.getAllLectureDetail(siteID, courseID);

                            //java object to json string
                            JSONObject jsonObject = new JSONObject();
                            JSONArray itemsArr = new JSONArray();

                            // One row per lecture, copying stored fields as they are.
                            for(ZoneDownloadData lecture : data){
                                // 필요시 추가필요
                                JSONObject row = new JSONObject();
                                row.put("downloadDate", data.size());
                                row.put("duration", lecture.durationTime);
                                row.put("expireDate", lecture.endTime);
                                row.put("remainingDays", lecture.remainTime);
                                row.put("filesize", lecture.fileSize);
                                row.put("isCert", lecture.isCert);
                                // The flag is sent as the string "false" or "true", not a JSON
                                // boolean: intRemainTime 3 gives "false", and 0 or a negative
                                // value gives "true".
                                row.put("isExpired", lecture.intRemainTime > 0 ? "false" : "true");
                                row.put("lectureId", lecture.lectureID);
                                row.put("lectureName", lecture.lectureName);
                                row.put("lectureSeq", lecture.lectureSeq);
                                row.put("playcurTime", lecture.playCurTime);
                                row.put("progressTime", lecture.progressTime);
                                row.put("totalTime", lecture.playMaxTime);
                                row.put("videoQuality", lecture.videoQuality);
                                row.put("videoQualityName", lecture.videoQualityName);

                                itemsArr.put(row);
                            }
                            // The course and site summaries are copied from the first lecture,
                            // since every row belongs to the same course. With an empty list both
                            // stay {} while "count" is 0.
                            JSONObject courseJson = new JSONObject();
                            courseJson.put("count", data.size());
                            if (!data.isEmpty()) {
                            courseJson.put("courseID", data.get(0).courseID);
                            courseJson.put("courseImage", data.get(0).courseImagePath);
                            courseJson.put("courseName", data.get(0).courseName);
                            courseJson.put("courseSeq", data.get(0).courseSeq);
                            courseJson.put("expireDate", data.get(0).endTime);
                            courseJson.put("remainingDays", data.get(0).remainTime);
                            courseJson.put("teacherName", data.get(0).teacherName);
                            }

                            JSONObject siteJson = new JSONObject();
                            if (!data.isEmpty()) {
                            siteJson.put("courseCount", data.get(0).courseCount);
                            siteJson.put("siteID", data.get(0).siteID);
                            siteJson.put("siteName", data.get(0).siteName);
                            siteJson.put("userID", data.get(0).userID);
                            }

                            jsonObject.put("count", data.size());
                            jsonObject.put("course", courseJson);
                            jsonObject.put("items", itemsArr);
                            jsonObject.put("site", siteJson);

                            if (javascriptInterface != null) {
                                BizLogic.evaluateJS(jsonObj,jsonObject,javascriptInterface);
                            }
                        }
                    }
                    //다운로드 요청 정보 리스트 조회
                    else if (StringUtil.equals(fnName, "ZoneAppProgressList")) {
                        // Reports every download request record; fnBody must exist and parse as a
                        // JSON object, though its fields are not read.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));

                            //다운로드 정보 조회
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            ArrayList<ZoneDownloadReqData> data = contentsDatabase.getAllDownloadReqInfo();

                            //java object to json string
                            JSONObject jsonObject = new JSONObject();
                            JSONArray itemsArr = new JSONArray();

                            // Each request becomes one item with course, lecture and site
                            // sub-objects plus the download status and the bytes downloaded so
                            // far.
                            for(ZoneDownloadReqData downloadData : data){
                                // 필요시 추가필요
                                JSONObject parrent = new JSONObject();
                                JSONObject courseJson = new JSONObject();
                                courseJson.put("count", data.size());
                                courseJson.put("courseID", downloadData.courseID);
                                courseJson.put("courseImage", downloadData.courseImageURL);
                                courseJson.put("courseName", downloadData.courseName);
                                courseJson.put("courseSeq", downloadData.courseSeq);
                                // Expiry date and remaining days are computed here from
                                // certEndTime through ContentsDatabaseUtil rather than read from
                                // stored text fields.
                                courseJson.put("expireDate", ContentsDatabaseUtil.getFormatDate(downloadData.certEndTime));
                                courseJson.put("remainingDays", ContentsDatabaseUtil.getRemainTime(downloadData.certEndTime));
                                courseJson.put("teacherName", downloadData.teacherName);

                                parrent.put("course", courseJson);
                                parrent.put("downLoadStatus", downloadData.downloadStatus);
                                parrent.put("filesizeDownloaded", downloadData.downloadSize);

                                JSONObject row = new JSONObject();
                                row.put("downloadDate", data.size());
                                row.put("duration", downloadData.durationTime);
                                row.put("expireDate", ContentsDatabaseUtil.getFormatDate(downloadData.certEndTime));
                                row.put("filesize", downloadData.fileSize);
                                row.put("isCert", downloadData.isCert);
                                row.put("isExpired", downloadData.intRemainTime > 0 ? "false" : "true");
                                row.put("lectureId", downloadData.lectureID);
                                row.put("lectureName", downloadData.lectureName);
                                row.put("lectureSeq", downloadData.lectureSeq);
                                row.put("playcurTime", downloadData.playCurTime);
                                row.put("progressTime", downloadData.progressTime);
                                row.put("remainingDays", ContentsDatabaseUtil.getRemainTime(downloadData.certEndTime));
                                // Unlike the lecture list, totalTime here comes from the request's
                                // downloadTime field.
                                row.put("totalTime", downloadData.downloadTime);
                                row.put("videoQuality", downloadData.videoQuality);
                                row.put("videoQualityName", downloadData.videoQualityName);
                                parrent.put("lecture", row);

                                JSONObject siteJson = new JSONObject();
                                siteJson.put("courseCount", downloadData.courseCount);
                                siteJson.put("siteID", downloadData.siteID);
                                siteJson.put("siteName", downloadData.siteName);
                                siteJson.put("userID", downloadData.userID);
                                parrent.put("site", siteJson);

                                itemsArr.put(parrent);
                            }
                            jsonObject.put("count", data.size());
                            jsonObject.put("items", itemsArr);

                            if (javascriptInterface != null) {
                                BizLogic.evaluateJS(jsonObj,jsonObject,javascriptInterface);
                            }
                        }
                    }
                    // danchoo 에서 사용되는 intent 용
                    else if (StringUtil.equals(fnName, "danchooPageMove")) {
                        // Passes the position and userInfo strings unchanged to
                        // MainActivity.danchooPageMove; both keys are required and the host must
                        // be a MainActivity.
                        if (jsonObj.has("fnBody")) {
                            JSONObject bodyObject = new JSONObject(jsonObj.getString("fnBody"));
                            String position = bodyObject.getString("position");
                            String jsonData = bodyObject.getString("userInfo");
                            ((MainActivity) activity).danchooPageMove(position, jsonData);
                        }
                    }
                    //재생되는 강의 정보를 보여주는 토스트 처리
                    else if (StringUtil.equals(fnName, "toastPlay")) {
                        if (jsonObj.has("fnBody")) {
                            // The body is HTML-unescaped before parsing, so a body whose quotes
                            // arrive as &quot; still parses as JSON.
                            String escapeJson = StringEscapeUtils.unescapeHtml4(jsonObj.getString("fnBody"));
                            JSONObject bodyObject = new JSONObject(escapeJson);

                            final String courseTitle = bodyObject.getString("courseTitle");
                            final String lectureTitle = bodyObject.getString("lectureTitle");
                            final String infoURL = bodyObject.getString("infoURL");
                            final String infoURLData = bodyObject.getString("infoURLData");

                            // The toast helper is created on the calling thread; only showing it
                            // is moved to the UI thread.
                            final CustomTostPlay customTostPlay = new CustomTostPlay(activity);

                            activity.runOnUiThread(new Runnable () {
                                public void run () {
                                    // The lecture-toast setting is checked when the runnable runs,
                                    // so turning it off suppresses the toast without changing the
                                    // message.
                                    if (ConfigurationManager.getLectureToast(activity)) {
                                        customTostPlay.showCustomToast(courseTitle, lectureTitle, infoURL, infoURLData, true);
                                    }
                                }
                            });
                        }
                    }
                    //강의 정보 토스트 닫기
                    else if (StringUtil.equals(fnName, "toastPlayClose")) {
                        // Closing needs no fnBody; a fresh CustomTostPlay is created for the call
                        // and closeCustomToast runs on the UI thread.
                        final CustomTostPlay customTostPlay = new CustomTostPlay(activity);
                        activity.runOnUiThread(new Runnable () {
                            public void run () {
                                customTostPlay.closeCustomToast();
                            }
                        });
                    }
                    //로그인후 로그인한 아이디 값을 이용하여 푸시정보를 업데이트 처리하기
                    else if (StringUtil.equals(fnName, "WebCommand")) {
                        if (jsonObj.has("fnBody")) {
                            // After sign-in, the page sends the signed-in user id so push
                            // registration can be refreshed; the body is HTML-unescaped the same
                            // way as for toastPlay.
                            String body = jsonObj.getString("fnBody");
                            String escapeJson = StringEscapeUtils.unescapeHtml4(body);
                            JSONObject bodyObject = new JSONObject(escapeJson);
                            // The Command value is discarded, but getString throws when the key is
                            // missing, so a body without Command saves nothing and registers
                            // nothing.
                            bodyObject.getString("Command");
                            String userId = bodyObject.getString("Param1");
                            // The id is saved before registrationKey is called, so registration
                            // runs after the new id is in preferences.
                            PreferenceUtil.getInstance(activity).setUserID(userId);
                            SendFCMToken.registrationKey(activity);
                        }
                    }
                }

            } catch (JSONException e) {
                // Only JSON errors are caught here; any other exception from a handler goes to the
                // caller.
                e.printStackTrace();
            }
        }else{
            // A null message always loads the home URL resource in the home fragment.
            HomeFragment.build(activity).setWeburl(activity.getString(R.string.url_home)).open();
        }
    }

    @Override
    public String getWebUserAgentString(Context context, WebSettings settings) {
        // Appends app, version and OS fields to the WebView's own agent. For a base agent "UA",
        // app scheme "s", version 1.2 and OS version 13 the result is "UA; app-name/s;
        // app-version/1.2; os/Android; os-version/13; app-since/" followed by a fixed value and a
        // final ";".
        String userAgentString = settings.getUserAgentString();
        userAgentString += "; app-name/" + context.getResources().getString(R.string.app_scheme)
                + "; app-version/" + Lib.getAppVersionName(context)
                + "; os/" + "Android" //OS
                + "; os-version/" + Lib.getOSVersion() //OSVersion
                + "; app-since/" + "2024.06.01" // app 시작 연월일
                + ";";
        return userAgentString;
    }

    @Override
    public UserWebLayout createUserWebLayout(SolahActivity activity, int webViewId, ViewGroup parent) {
        // The framework gets this app's CustomWebLayout wherever it asks for a UserWebLayout.
        return new CustomWebLayout(activity, webViewId, parent);
    }

    @Override
    public void onWebShowFileChooserPermission(SolahActivity activity, PermissionListener permissionListener) {

        // API 33 replaced broad storage access with per-media read permissions, so on 33 and above
        // images, video and audio are asked for separately; older versions ask for
        // WRITE_EXTERNAL_STORAGE. CAMERA is requested in both cases so the chooser can also take a
        // photo.
        String[] permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA };
        }else{
            permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA };
        }

        // TedPermission runs the request and reports the outcome to the supplied listener; on
        // denial it shows the message_permission_denied text.
        TedPermission.create()
                .setPermissionListener(permissionListener)
                .setDeniedMessage(R.string.message_permission_denied)
                .setPermissions(permission)
                .check();
    }

    @Override
    public void onWebWriteExternalStoragePermission(SolahActivity activity, PermissionListener permissionListener) {
        // Same version split as the file-chooser request above, but without CAMERA.
        String[] permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }else{
            permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
        }
        TedPermission.create()
                .setDeniedMessage(R.string.message_permission_denied)
                .setPermissions(permission)
                .setPermissionListener(permissionListener)
                .check();
    }

    @Override
    public boolean getCookieData(Context context) {
        // Returns true only when the home URL's cookies contain a non-empty _USML_SESSION_DATA_
        // value. For "a=1; _USML_SESSION_DATA_=xyz; b=2" the text after the marker is "xyz; b=2",
        // giving true; for "_USML_SESSION_DATA_=; b=2" it is "; b=2", giving false.
        boolean find = false;

        CookieManager cookieManager = CookieManager.getInstance();

        String defaultUrl = context.getResources().getString(R.string.url_home);
        // getCookie returns null when no cookie is stored for the URL; isNotBlank keeps that case
        // at false.
        String cookies = cookieManager.getCookie(defaultUrl);
        if (StringUtil.isNotBlank(cookies)) {
            try {
                // Cookies are URL-decoded first, so encoded characters in the value are turned
                // back and a "+" becomes a space. UTF-8 is always supported, so the catch is not
                // expected to run.
                cookies = URLDecoder.decode(cookies, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String PATTERN = "_USML_SESSION_DATA_=";
            String token = cookies;
            // Searching the whole cookie string finds the marker even when it is not the first
            // cookie.
            int startIdx = token.indexOf(PATTERN);
            if (startIdx >= 0) {
                token = token.substring(startIdx + PATTERN.length());
                if (StringUtil.isNotBlank(token)) {
                    // indexOf(";") == 0 means the value is empty and the next cookie starts at
                    // once; any other position, or no ";" at all, counts as a session.
                    if (token.indexOf(";") != 0) {
                        find = true;
                    }
                }
            }
        }
        return find;
    }

    @Override
    public LoginoutUrlType getWebLoginUrlType(String url) {
        // Lowercases both the url and the fixed sign-in addresses, then does a substring search:
        // the login-actions path gives LOGIN, the sso-protocol logout path gives LOGOUT, anything
        // else gives NONE. A null or empty url is always NONE.
        LoginoutUrlType urlType = LoginoutUrlType.NONE;
        String tempUrl;
        if (url != null && url.length() > 0) {
            tempUrl = url.toLowerCase();
            if (tempUrl.indexOf("https://sso.example/auth/realms/main/login-actions".toLowerCase()) != -1) {
                urlType = LoginoutUrlType.LOGIN;
            } else if (tempUrl.indexOf("https://sso.example/auth/realms/main/sso-protocol/logout".toLowerCase()) != -1) {
                urlType = LoginoutUrlType.LOGOUT;
            }
        }
        return urlType;
    }

    @Override
    public void openFacebookLogin(Context context) {
        // Uses the login URL from resources; the two-argument overload does the actual launch.
        openFacebookLogin(context,context.getString(R.string.url_fb_login));
    }

    @Override
    public void openFacebookLogin(Context context, String url) {
        // A blank url falls back to the same resource URL the one-argument overload passes.
        Uri uri = StringUtil.isNotBlank(url) ? Uri.parse(url) : Uri.parse(context.getString(R.string.url_fb_login));
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Toolbar colors come from the app's primary and primary-variant color resources.
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryVariant));

        CustomTabsIntent customTabsIntent = builder.build();
        // setFlags first replaces whatever flags the Custom Tabs intent carries with NO_HISTORY,
        // keeping the tab out of the back stack; addFlags then adds NEW_TASK and CLEAR_TOP.
        // NEW_TASK is needed because a non-Activity context may launch it.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        customTabsIntent.launchUrl(context, uri);
    }

    @Override
    public void openGuide2Activity(Context context) {
        Intent intent = new Intent(context, Guide2Activity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Guide2Activity in the task, removing
        // activities above it and delivering the intent to that instance instead of creating
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void openSettingsFragment(SolahActivity activity) {
        // Opens the native settings screen built by SettingsFragment.
        SettingsFragment.build(activity).open();
    }

    @Override
    public String getDialogMessageWaiting() {
        // Read through the constructor's stored context.
        return context.getString(R.string.dialog_message_waiting);
    }

    @Override
    public int getDialogNotificationLayoutId() {
        // This layout and the four view ids returned below are used together to build the
        // notification dialog, so any id changed here must still exist in dialog_notification.
        return R.layout.dialog_notification;
    }

    @Override
    public int getDialogNotificationLayoutDialogId() {
        return R.id.layout_dialog;
    }

    @Override
    public int getDialogNotificationTitleId() {
        return R.id.tv_title;
    }

    @Override
    public int getDialogNotificationBodyId() {
        return R.id.tv_body;
    }

    @Override
    public int getDialogNotificationBtnOkId() {
        return R.id.btn_ok;
    }

    @Override
    public int getFireBaseMessagingServiceNotificationSmallIconId() {
        // Drawable used as the small icon on push notifications.
        return R.drawable.notification;
    }

    @Override
    public Class<?> getFireBaseMessagingServiceMainActivity() {
        // Class named as the main activity for notifications received by the messaging service.
        return MainActivity.class;
    }

    /**
     * Opens the lecture list for one downloaded course, or shows message_no_lecture when the
     * course is flagged as having none. The course must not be null since noLecture is read first;
     * the fragment receives the course fields, the app scheme and an empty user id.
     */
    public void openLectureFragment(CourseInfoData courseInfoData, SolahActivity activity) {
        if (courseInfoData.noLecture) {
            Lib.toaster(activity, R.string.message_no_lecture);
        } else {
            LectureFragment.build(activity)
                    .setTeacherName(courseInfoData.teacherName)
                    .setCourseName(courseInfoData.courseName)
                    .setCourseImagePath(courseInfoData.courseImagePath)
                    .setIsCert(courseInfoData.isCert)
                    .setEndTime(courseInfoData.endTime)
                    .setRemainTime(courseInfoData.remainTime)
                    .setScheme(activity.getString(R.string.app_scheme))
                    .setSiteId(courseInfoData.siteID)
                    .setUserId("")
                    .setCourseId(courseInfoData.courseID)
                    .open();
        }
    }

}
