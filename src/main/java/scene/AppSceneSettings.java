/*
 * Adapts the shared scene settings to this app. It supplies resource-backed names, ids and URLs,
 * builds the web view's user agent, requests media and camera permissions through TedPermission,
 * and opens screens such as lecture lists, the guide and custom-tab logins. The central piece is
 * webExecute. It takes a command string from the web page, turns it into JSON and branches on its
 * fnName. A branch either opens a fragment or activity, shows a dialog or toast, or reads the
 * downloaded-contents database and sends a JSON result back to the page through
 * BizLogic.evaluateJS. The shared state it relies on is the ContentsDatabaseImpl singleton, the
 * cookie store, the preference store and the context held by the SceneSettings base.
 */
package scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.core.PreferenceStore;
import app.core.StringUtils;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import app.player.ui.CancelDialogClickListener;
import app.player.ui.ConfirmDialogRunnable;
import app.player.ui.LectureToastHideRunnable;
import app.player.ui.LectureToastRunnable;
import app.player.ui.NoOpClickListener;
import app.player.ui.NoOpPermissionListener;

import lookup.FragmentEntry;

import host.HostActivity;

import jsonutil.JsonUtil;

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
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final subclass of SceneSettings. Its behavior comes from overriding the base hooks, plus the
 * static showCourseLecture helper that webExecute also uses.
 */
public final class AppSceneSettings extends SceneSettings {
    /**
     * Opens the lecture list for one downloaded course, or shows a toast when the course is
     * flagged as having no lectures. webExecute calls it for ZoneAppDownloadBoxShow with the
     * course record looked up by id.
     */
    public static void showCourseLecture(CourseInfoData courseData, HostActivity activity) {
        if (courseData.noLecture) {
            Lib.toaster(activity, R.string.no_lecture);
        } else {
            // Copies each display field from the course record into the fragment builder, takes
            // the scheme from resources, and passes the site and course ids that identify the
            // course before open() shows it.
            LectureFragment.build(activity).setTeacherName(courseData.teacherName).setCourseName(courseData.courseName).setCourseImagePath(courseData.courseImagePath).setIsCert(courseData.isCert).setEndTime(courseData.endTime).setRemainTime(courseData.remainTime).setScheme(activity.getString(R.string.scheme)).setSiteId(courseData.siteID).setUserId("").setCourseId(courseData.courseID).open();
        }
    }

    @Override
    public final UserWebLayout createUserWebLayout(HostActivity activity, int webViewId, ViewGroup parent) {
        return new CustomWebLayout(activity, webViewId, parent);
    }

    @Override
    public String getAppName() {
        // Reads the context kept by the SceneSettings base, which the constructor supplies.
        Context context = this.context;
        return context.getString(R.string.app_name);
    }

    @Override
    public final String getJavascriptInterfaceName(Context context) {
        return context.getResources().getString(R.string.js_interface);
    }

    @Override
    public final String getPlayStoreUrl(Context context) {
        return context.getResources().getString(2131886766);
    }

    /**
     * Classifies a URL the web view is loading as a login page, a logout endpoint or neither,
     * using a substring search.
     */
    @Override
    public final SceneSettings.LoginoutUrlType getWebLoginUrlType(String url) {
        if (url != null && url.length() > 0) {
            String lowerCase = url.toLowerCase();
            // Lower-casing both sides makes the match ignore case. The login pattern is tested
            // first, so a URL containing both patterns counts as LOGIN.
            if (lowerCase.indexOf("https://sso.portal.example/auth/realms/portal/login-actions".toLowerCase()) != -1) {
                return SceneSettings.LoginoutUrlType.LOGIN;
            }
            if (lowerCase.indexOf("https://sso.portal.example/auth/realms/portal/sso-protocol/logout".toLowerCase()) != -1) {
                return SceneSettings.LoginoutUrlType.LOGOUT;
            }
        }
        // A null or empty URL skips both searches and returns NONE.
        return SceneSettings.LoginoutUrlType.NONE;
    }

    @Override
    public final void openFacebookLogin(Context context) {
        // Delegates to the two-argument overload, passing the configured login URL from resources.
        openFacebookLogin(context, context.getString(R.string.facebook_login));
    }

    @Override
    public final void onWebWriteExternalStoragePermission(HostActivity activity, PermissionListener listener) {
        // From API 33 broad storage access is replaced by per-media read permissions, so all three
        // media types are requested there. Older releases ask for external storage write instead.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        // TedPermission runs the request and reports the grant or denial to the caller's listener.
        // The denied message is shown when the user refuses.
        TedPermission.create().setDeniedMessage(R.string.permission_denied).setPermissions(permissions).setPermissionListener(listener).check();
    }

    // Dispatches the commands sent from the web page through the javascript bridge.
    @Override
    public final void webExecute(int requestCode, String fnName, final HostActivity activity, BaseJavascriptInterface.OnInterface onResult) {
        // lectureID and courseID are scratch variables shared by several branches. Each branch
        // assigns them before use, with null standing for an absent key.
        String lectureID;
        String courseID;
        // A null command means "go home": the home fragment opens on the site home URL, with the
        // effective UI mode appended as the uimode query parameter.
        if (fnName == null) {
            String uiModeString = ConfigurationManager.getEffectiveUiMode(activity);
            String urlHome = activity.getString(R.string.url_site_home) + "?uimode=" + uiModeString;
            HomeFragment.build(activity).setWeburl(urlHome).open();
            return;
        }
        // Any getString on a missing key and any malformed nested body throws JSONException. The
        // catch at the end only logs it, so that command is dropped without a reply to the page.
        try {
            // When the converted command carries an fnName key, the branch is chosen from that
            // value. Otherwise the raw string is searched for the download and login markers near
            // the end of the method.
            JSONObject json = ZoneStringJ.getJsonQuery(fnName);
            if (json.has("fnName")) {
                // The download request is handed to MainActivity, which does its own network check
                // first. This cast requires the host activity to be a MainActivity.
                if (StringUtils.equals(json.getString("fnName"), "ZoneAppRequestDownload")) {
                    ((MainActivity) activity).checkNetworkAndDownload();
                } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppIsDownload")) {
                    // fnBody holds a nested JSON document stored as a string, so it is parsed a
                    // second time here and in most branches below.
                    if (json.has("fnBody")) {
                        JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                        String itemIds = JsonUtil.readString(fnBody, "items");
                        // The page sends lecture ids separated by commas. For example, 'A1,B2'
                        // gives two ids whose stored download states are looked up in one call.
                        String[] lectureIdList = itemIds.split(",");
                        if (lectureIdList.length > 0) {
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            StringBuffer items = contentsDatabase.downloadStatus(lectureIdList);
                            // A reply goes to the page only when the status buffer is non-null and
                            // a result callback was supplied. BizLogic.evaluateJS receives the
                            // original request, the result and the callback.
                            if (items != null) {
                                JSONObject result = new JSONObject();
                                result.put("items", items);
                                if (onResult != null) {
                                    BizLogic.evaluateJS(json, result, onResult);
                                }
                            }
                        }
                    }
                } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppDownloadPlay")) {
                    // A missing course-id or lecture-id becomes null rather than an error, and the
                    // nulls are passed straight to getFileInfoDetail.
                    if (json.has("fnBody")) {
                        JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                        if (fnBody.has("course-id")) {
                            courseID = fnBody.getString("course-id");
                        } else {
                            courseID = null;
                        }
                        if (fnBody.has("lecture-id")) {
                            lectureID = fnBody.getString("lecture-id");
                        } else {
                            lectureID = null;
                        }
                        ContentsDatabaseImpl downDb = ContentsDatabaseImpl.getInstance(activity);
                        ZoneDownloadData playData = downDb.getFileInfoDetail(courseID, lectureID);
                        // Playback of the stored file is delegated to TestplayContent, using the
                        // record found for this course and lecture pair.
                        new TestplayContent(activity).playContents(playData);
                    }
                } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppDownloadBoxShow")) {
                    // Looks up the downloaded course by id and opens it through showCourseLecture,
                    // which also covers the no-lecture toast.
                    if (json.has("fnBody")) {
                        JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                        if (fnBody.has("course-id")) {
                            courseID = fnBody.getString("course-id");
                        } else {
                            courseID = null;
                        }
                        ContentsDatabaseImpl downDb = ContentsDatabaseImpl.getInstance(activity);
                        showCourseLecture(downDb.getCourseInfoDataByCourseID(courseID), activity);
                    }
                } else {
                    if (StringUtils.equals(json.getString("fnName"), "download-delete")) {
                        if (json.has("fnBody")) {
                            JSONObject jsonChild = new JSONObject(json.getString("fnBody"));
                            if (jsonChild.has("course-id")) {
                                courseID = jsonChild.getString("course-id");
                            } else {
                                courseID = null;
                            }
                            if (jsonChild.has("lecture-id")) {
                                lectureID = jsonChild.getString("lecture-id");
                            } else {
                                lectureID = null;
                            }
                            ContentsDatabaseImpl.getInstance(activity);
                            // The delete request shows a confirmation dialog. What each of its two
                            // buttons does is decided by CancelDialogClickListener and
                            // NoOpClickListener.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // setCancelable(false) stops back presses and outside taps from
                            // closing the dialog, so the user has to pick one of the two buttons.
                            builder.setTitle("\uc54c\ub9bc").setMessage("\ub2e4\uc6b4\ubc1b\uc740 \uac15\uc758\uac00 \uc0ad\uc81c\ub429\ub2c8\ub2e4. \uc0ad\uc81c\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?").setCancelable(false).setPositiveButton("\ucde8\uc18c", new CancelDialogClickListener()).setNegativeButton("\ud655\uc778", new NoOpClickListener());
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppOpenBrowser")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            // url is required. A missing key throws, and the branch is abandoned
                            // before any intent is built.
                            String openUrl = fnBody.getString("url");
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openUrl));
                            // NEW_TASK starts the external viewer in a task of its own rather than
                            // stacking it on this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppShowWebView")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            // webview selects the target: '1' is HomeFragment, '2' is
                            // StudyFragment and '3' is SettingWebFragment. Any other value is
                            // ignored, and the URL goes to the chosen fragment through
                            // commandMustGoUrl.
                            String webviewType = fnBody.getString("webview");
                            String webUrl = fnBody.getString("url");
                            switch (webviewType) {
                                case "1":
                                    HomeFragment.build(activity).commandMustGoUrl(webUrl).open();
                                    break;
                                case "2":
                                    StudyFragment.build(activity).commandMustGoUrl(webUrl).open();
                                    break;
                                case "3":
                                    SettingWebFragment.build(activity).commandMustGoUrl(webUrl).open();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppShowPopupWebView")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            String webUrl = fnBody.getString("url");
                            // The user-agent suffix is set on the ZoneWebView companion before the
                            // popup is constructed and shown. Because it is a companion property,
                            // it is shared state and not tied to this one popup.
                            ZoneWebView.Companion.set__sAddUserAgent("app-name/portalmain");
                            new ZoneWebViewPopupEBSAI(true, "", webUrl).doShow(activity.getSupportFragmentManager(), "ZoneWebViewPopup");
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppSiteList")) {
                        // The body is only checked for presence, not read. Each stored site
                        // becomes one item with its course count, id, name and user id. count
                        // repeats the list size, so two sites give count 2 and a two-element items
                        // array.
                        if (json.has("fnBody")) {
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            ArrayList<ZoneDownloadData> sites = contentsDatabase.getAllSiteInfoCourse();
                            JSONObject result = new JSONObject();
                            JSONArray items = new JSONArray();
                            for (ZoneDownloadData siteData : sites) {
                                JSONObject item = new JSONObject();
                                item.put("courseCount", siteData.courseCount);
                                item.put("siteID", siteData.siteID);
                                item.put("siteName", siteData.siteName);
                                item.put("userID", siteData.userID);
                                items.put(item);
                            }
                            result.put("count", sites.size());
                            result.put("items", items);
                            if (onResult != null) {
                                BizLogic.evaluateJS(json, result, onResult);
                            }
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppCourseList")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            String siteID = fnBody.getString("siteID");
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            ArrayList<CourseInfoData> courseInfo = contentsDatabase.getCourseInfoDataBySiteID(siteID);
                            // A null list from the database is replaced with an empty one so the
                            // loops and size calls below still work. The page then gets count 0
                            // and an empty items array.
                            if (courseInfo == null) {
                                courseInfo = new ArrayList<>();
                            }
                            SiteInfoData siteInfoData = contentsDatabase.getSiteInfoBySiteID(siteID);
                            if (courseInfo != null && courseInfo.size() > 0) {
                                for (CourseInfoData courseData : courseInfo) {
                                    // For each course, the stored files are fetched by site and
                                    // course id. Their number becomes lectureCount, and the first
                                    // file's cert end time sets both the formatted expiry date and
                                    // the remaining time. For example, three files give count 3
                                    // and the first file's dates.
                                    ArrayList<ZoneDownloadData> fileInfoList = contentsDatabase.getFileInfoByCourseID(siteID, "", courseData.courseID);
                                    // A course with no files keeps whatever lectureCount and dates
                                    // its database record already held.
                                    if (fileInfoList != null && fileInfoList.size() > 0) {
                                        ZoneDownloadData firstFile = fileInfoList.get(0);
                                        courseData.lectureCount = fileInfoList.size();
                                        courseData.endTime = ContentsDatabaseUtil.getFormatDate(firstFile.certEndTime);
                                        courseData.remainTime = ContentsDatabaseUtil.getRemainTime(firstFile.certEndTime);
                                    }
                                }
                            }
                            JSONObject result = new JSONObject();
                            JSONArray items = new JSONArray();
                            for (CourseInfoData courseData : courseInfo) {
                                JSONObject item = new JSONObject();
                                item.put("count", courseData.lectureCount);
                                item.put("courseID", courseData.courseID);
                                item.put("courseImage", courseData.courseImagePath);
                                item.put("courseName", courseData.courseName);
                                item.put("courseSeq", courseData.courseSeq);
                                item.put("expireDate", courseData.endTime);
                                item.put("remainingDays", courseData.remainTime);
                                item.put("teacherName", courseData.teacherName);
                                items.put(item);
                            }
                            JSONObject site = new JSONObject();
                            site.put("courseCount", courseInfo.size());
                            site.put("siteID", siteInfoData.siteID);
                            site.put("siteName", siteInfoData.siteName);
                            // The site's user id is taken from the first course. With no courses,
                            // an empty string is sent instead of calling get(0) on an empty list.
                            site.put("userID", courseInfo.isEmpty() ? "" : courseInfo.get(0).userID);
                            result.put("count", courseInfo.size());
                            result.put("site", site);
                            result.put("items", items);
                            if (onResult != null) {
                                BizLogic.evaluateJS(json, result, onResult);
                            }
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppLectureList")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            String siteID = fnBody.getString("siteID");
                            courseID = fnBody.getString("courseID");
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            // Each downloaded lecture of the course becomes one item. The course
                            // and site summary objects are filled from the first lecture in the
                            // list.
                            ArrayList<ZoneDownloadData> lectures = contentsDatabase.getAllLectureDetail(siteID, courseID);
                            JSONObject result = new JSONObject();
                            JSONArray items = new JSONArray();
                            for (ZoneDownloadData lectureData : lectures) {
                                JSONObject item = new JSONObject();
                                item.put("downloadDate", lectures.size());
                                item.put("duration", lectureData.durationTime);
                                item.put("expireDate", lectureData.endTime);
                                item.put("remainingDays", lectureData.remainTime);
                                item.put("filesize", lectureData.fileSize);
                                item.put("isCert", lectureData.isCert);
                                // isExpired is sent as a string. It is 'true' when intRemainTime
                                // is zero or negative, so 0 gives 'true' and 5 gives 'false'.
                                item.put("isExpired", !(lectureData.intRemainTime > 0) ? "true" : "false");
                                item.put("lectureId", lectureData.lectureID);
                                item.put("lectureName", lectureData.lectureName);
                                item.put("lectureSeq", lectureData.lectureSeq);
                                item.put("playcurTime", lectureData.playCurTime);
                                item.put("progressTime", lectureData.progressTime);
                                item.put("totalTime", lectureData.playMaxTime);
                                item.put("videoQuality", lectureData.videoQuality);
                                item.put("videoQualityName", lectureData.videoQualityName);
                                items.put(item);
                            }
                            JSONObject course = new JSONObject();
                            course.put("count", lectures.size());
                            JSONObject site = new JSONObject();
                            // With no lectures, course holds only count 0 and site is an empty
                            // object, so the page receives no course or site fields.
                            if (lectures.size() > 0) {
                                course.put("courseID", lectures.get(0).courseID);
                                course.put("courseImage", lectures.get(0).courseImagePath);
                                course.put("courseName", lectures.get(0).courseName);
                                course.put("courseSeq", lectures.get(0).courseSeq);
                                course.put("expireDate", lectures.get(0).endTime);
                                course.put("remainingDays", lectures.get(0).remainTime);
                                course.put("teacherName", lectures.get(0).teacherName);
                                site.put("courseCount", lectures.get(0).courseCount);
                                site.put("siteID", lectures.get(0).siteID);
                                site.put("siteName", lectures.get(0).siteName);
                                site.put("userID", lectures.get(0).userID);
                            }
                            result.put("count", lectures.size());
                            result.put("course", course);
                            result.put("items", items);
                            result.put("site", site);
                            if (onResult != null) {
                                BizLogic.evaluateJS(json, result, onResult);
                            }
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "ZoneAppProgressList")) {
                        if (json.has("fnBody")) {
                            // The body is parsed and then discarded because no field is read from
                            // it. A malformed body still throws, which cancels the reply.
                            new JSONObject(json.getString("fnBody"));
                            ContentsDatabaseImpl contentsDatabase = ContentsDatabaseImpl.getInstance(activity);
                            // Every stored download request is reported. Each item nests course,
                            // lecture and site objects built from the same request record, and
                            // dates are derived from certEndTime through ContentsDatabaseUtil.
                            ArrayList<ZoneDownloadReqData> reqLectures = contentsDatabase.getAllDownloadReqInfo();
                            JSONObject result = new JSONObject();
                            JSONArray items = new JSONArray();
                            for (ZoneDownloadReqData reqData : reqLectures) {
                                JSONObject item = new JSONObject();
                                JSONObject course = new JSONObject();
                                // count inside each course object is the total number of requests,
                                // not a per-course figure. For example, five requests give 5 in
                                // every course object.
                                course.put("count", reqLectures.size());
                                course.put("courseID", reqData.courseID);
                                course.put("courseImage", reqData.courseImageURL);
                                course.put("courseName", reqData.courseName);
                                course.put("courseSeq", reqData.courseSeq);
                                course.put("expireDate", ContentsDatabaseUtil.getFormatDate(reqData.certEndTime));
                                course.put("remainingDays", ContentsDatabaseUtil.getRemainTime(reqData.certEndTime));
                                course.put("teacherName", reqData.teacherName);
                                item.put("course", course);
                                item.put("downLoadStatus", reqData.downloadStatus);
                                item.put("filesizeDownloaded", reqData.downloadSize);
                                JSONObject lecture = new JSONObject();
                                lecture.put("downloadDate", reqLectures.size());
                                lecture.put("duration", reqData.durationTime);
                                lecture.put("expireDate", ContentsDatabaseUtil.getFormatDate(reqData.certEndTime));
                                lecture.put("filesize", reqData.fileSize);
                                lecture.put("isCert", reqData.isCert);
                                // Uses the same expiry rule as the lecture list: zero or negative
                                // remaining time gives 'true'.
                                lecture.put("isExpired", !(reqData.intRemainTime > 0) ? "true" : "false");
                                lecture.put("lectureId", reqData.lectureID);
                                lecture.put("lectureName", reqData.lectureName);
                                lecture.put("lectureSeq", reqData.lectureSeq);
                                lecture.put("playcurTime", reqData.playCurTime);
                                lecture.put("progressTime", reqData.progressTime);
                                lecture.put("remainingDays", ContentsDatabaseUtil.getRemainTime(reqData.certEndTime));
                                lecture.put("totalTime", reqData.downloadTime);
                                lecture.put("videoQuality", reqData.videoQuality);
                                lecture.put("videoQualityName", reqData.videoQualityName);
                                item.put("lecture", lecture);
                                JSONObject site = new JSONObject();
                                site.put("courseCount", reqData.courseCount);
                                site.put("siteID", reqData.siteID);
                                site.put("siteName", reqData.siteName);
                                site.put("userID", reqData.userID);
                                item.put("site", site);
                                items.put(item);
                            }
                            result.put("count", reqLectures.size());
                            result.put("items", items);
                            if (onResult != null) {
                                BizLogic.evaluateJS(json, result, onResult);
                            }
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "danchooPageMove")) {
                        if (json.has("fnBody")) {
                            JSONObject fnBody = new JSONObject(json.getString("fnBody"));
                            // position and userInfo are both required and are passed unchanged to
                            // MainActivity.openServiceUrl, so the host must be a MainActivity.
                            String position = fnBody.getString("position");
                            String state = fnBody.getString("userInfo");
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.openServiceUrl(position, state);
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "toastPlay")) {
                        if (json.has("fnBody")) {
                            String fnBody = json.getString("fnBody");
                            // This body arrives with Java-style escapes, so unescapeJava runs
                            // before parsing. For example, a backslash-escaped quote becomes a
                            // plain quote, which lets the JSON parse.
                            String convertString = StringEscapeUtils.unescapeJava(fnBody);
                            JSONObject param = new JSONObject(convertString);
                            String courseTitle = param.getString("courseTitle");
                            String lectureTitle = param.getString("lectureTitle");
                            String infoURL = param.getString("infoURL");
                            String infoURLData = param.getString("infoURLData");
                            // All four fields are required. The toast is built with a
                            // FragmentEntry for this activity and run through runOnUiThread, so it
                            // appears on the main thread whatever thread called webExecute.
                            FragmentEntry entry = new FragmentEntry(activity);
                            LectureToastRunnable runnable = new LectureToastRunnable(activity, entry, courseTitle, lectureTitle, infoURL, infoURLData);
                            activity.runOnUiThread(runnable);
                        }
                    } else if (StringUtils.equals(json.getString("fnName"), "toastPlayClose")) {
                        // Closing needs no body. The hide runnable reaches the UI thread the same
                        // way the show does.
                        FragmentEntry entry = new FragmentEntry(activity);
                        LectureToastHideRunnable runnable = new LectureToastHideRunnable(entry);
                        activity.runOnUiThread(runnable);
                    } else if (StringUtils.equals(json.getString("fnName"), "WebCommand") && json.has("fnBody")) {
                        String fnBody = json.getString("fnBody");
                        String convertString = StringEscapeUtils.unescapeJava(fnBody);
                        JSONObject param = new JSONObject(convertString);
                        // Command is read only so that it must be present. A missing key throws,
                        // and no user id is stored.
                        param.getString("Command");
                        String userID = param.getString("Param1");
                        // The user id from Param1 is saved in the preference store first.
                        // SendFCMToken.registrationKey is called only after that.
                        PreferenceStore.get(activity).setUserID(userID);
                        SendFCMToken.registrationKey(activity);
                    }
                }
            } else if (fnName.contains("download-working")) {
                new Handler(Looper.getMainLooper()).post(new ConfirmDialogRunnable(fnName, activity));
            } else if (fnName.contains(activity.getString(R.string.web_command_login_facebook))) {
                // For a login result, the url field of fnBody holds the page to open. Here json is
                // the object converted from the whole command string.
                String memberData = new JSONObject(json.getString("fnBody")).getString("url");
                // A blank url shows a long toast and stops. Otherwise the page opens in whichever
                // of the home, study or web-settings groups is current. If the current group is
                // none of them, nothing opens.
                if (StringUtils.isBlank(memberData)) {
                    Lib.toaster(activity, "페이스북 로그인이 정상 실행되지 않았습니다.", 1);
                    return;
                }
                if (StringUtils.isNotBlank(memberData)) {
                    GroupSettings groupSettings = GroupSettings.instance();
                    int currentId = activity.getLastPaperCompat().getCurrentGroupId();
                    if (currentId == groupSettings.getHome()) {
                        HomeFragment.build(activity).setWeburl(memberData).open();
                    } else if (currentId == groupSettings.getMypage()) {
                        StudyFragment.build(activity).setWeburl(memberData).open();
                    } else if (currentId == groupSettings.getWebSetting()) {
                        SettingWebFragment.build(activity).setWeburl(memberData).open();
                    }
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    Lib.toaster(applicationContext, "페이스북 로그인 아이디 값이 없습니다.");
                }
            } else if (fnName.contains(activity.getString(R.string.web_command_login_google))) {
                // Same flow as the previous branch, matched on the second login command resource.
                String memberData = new JSONObject(json.getString("fnBody")).getString("url");
                if (StringUtils.isBlank(memberData)) {
                    Lib.toaster(activity, "구글 로그인이 정상 실행되지 않았습니다.", 1);
                    return;
                }
                if (StringUtils.isNotBlank(memberData)) {
                    GroupSettings groupSettings = GroupSettings.instance();
                    int currentId = activity.getLastPaperCompat().getCurrentGroupId();
                    if (currentId == groupSettings.getHome()) {
                        HomeFragment.build(activity).setWeburl(memberData).open();
                    } else if (currentId == groupSettings.getMypage()) {
                        StudyFragment.build(activity).setWeburl(memberData).open();
                    } else if (currentId == groupSettings.getWebSetting()) {
                        SettingWebFragment.build(activity).setWeburl(memberData).open();
                    }
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    Lib.toaster(applicationContext, "구글 로그인 아이디 값이 없습니다.");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onWebShowFileChooserPermission(HostActivity activity, PermissionListener listener) {
        // Uses the same SDK split as the storage request, with CAMERA added on both sides.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.CAMERA"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        TedPermission.create().setPermissionListener(listener).setDeniedMessage(R.string.permission_denied).setPermissions(permissions).check();
    }

    @Override
    public final String getWebUserAgentString(Context context, WebSettings settings) {
        // Appends the app name (taken from the scheme resource), the app version, the OS name and
        // version, and a fixed app-since marker to the web view's default agent. The result reads
        // as: default + '; app-name/<scheme>; app-version/<version>; os/Android; os-version/<os>;
        // ...'.
        String userAgent = "app-name/" + context.getResources().getString(R.string.scheme);
        return (settings.getUserAgentString() + ("; " + userAgent) + ("; app-version/" + Lib.getAppVersionName(context))) + ("; os/Android; os-version/" + Lib.getOSVersion()) + "; app-since/2024.06.01;";
    }

    // True when the site cookie holds a session data entry.
    @Override
    public final boolean getCookieData(Context context) {
        // Reads the cookie for the site home URL, URL-decodes it, and searches it for the session
        // entry.
        Resources resources = context.getResources();
        CookieManager cookieManager = CookieManager.getInstance();
        String activityStr = cookieManager.getCookie(resources.getString(R.string.url_site_home));
        // No cookie, or a blank one, means no session.
        if (!StringUtils.isNotBlank(activityStr)) {
            return false;
        }
        try {
            // If decoding fails, the raw cookie string is kept and searched as it is.
            activityStr = URLDecoder.decode(activityStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String middleWare = activityStr;
        String sessionKey = "_USML_SESSION_DATA_=";
        // Without the session key, the method returns false.
        int pos1 = middleWare.indexOf(sessionKey);
        if (pos1 < 0) {
            return false;
        }
        // pos2 points just past the '=', so substring holds the session value followed by any
        // cookies after it.
        int pos2 = sessionKey.length() + pos1;
        String substring = middleWare.substring(pos2);
        String strFind = substring;
        if (!StringUtils.isNotBlank(strFind)) {
            return false;
        }
        String stringColon = ";";
        int pos3 = strFind.indexOf(stringColon);
        // The session counts as present unless a ';' comes straight after the '='. For example,
        // '_USML_SESSION_DATA_=abc; x=1' gives true and '_USML_SESSION_DATA_=; x=1' gives false. A
        // value at the end of the string gives indexOf -1, so the result is true.
        return pos3 != 0;
    }

    @Override
    public Class<?> getFireBaseMessagingServiceMainActivity() {
        // The activity class handed to the base for the push messaging service.
        return MainActivity.class;
    }

    @Override
    public int getFireBaseMessagingServiceNotificationSmallIconId() {
        return R.drawable.icon_notification_ebs;
    }

    @Override
    public String getDialogMessageWaiting() {
        // Reads the base class context, so the constructor must have run with a valid context.
        return this.context.getString(R.string.message_waiting);
    }

    @Override
    public int getDialogNotificationLayoutId() {
        // Returns the notification dialog layout. The id getters that follow name views that the
        // base class uses with this layout.
        return R.layout.dialog_notification;
    }

    @Override
    public int getDialogNotificationLayoutDialogId() {
        return R.id.layout_dialog;
    }

    @Override
    public int getDialogNotificationBodyId() {
        return R.id.tv_body;
    }

    @Override
    public int getDialogNotificationBtnOkId() {
        return R.id.btn_confirm;
    }

    @Override
    public int getDialogNotificationTitleId() {
        return R.id.tvTitle;
    }

    @Override
    public int getItemTouchHelperPreviousElevation() {
        return R.id.EXTRA_PREVIOUS_ELEVATION;
    }

    @Override
    public final void openFacebookLogin(Context context, String url) {
        // A blank url falls back to the configured login resource, so callers may pass null or an
        // empty string.
        Uri uri = StringUtils.isNotBlank(url) ? Uri.parse(url) : Uri.parse(context.getString(R.string.facebook_login));
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // ORing with -16777216 (0xFF000000) sets the alpha byte to fully opaque. For example, a
        // color read as 0x444444 becomes 0xFF444444.
        Integer primaryColor = Integer.valueOf(ContextCompat.getColor(context, R.color.color_444444) | (-16777216));
        CustomTabColorSchemeParams.Builder colorParams = new CustomTabColorSchemeParams.Builder();
        colorParams.setToolbarColor(primaryColor);
        colorParams.setSecondaryToolbarColor(Integer.valueOf(ContextCompat.getColor(context, R.color.actionbar_text)));
        builder.setDefaultColorSchemeParams(colorParams.build());
        Intent intent = builder.build().intent;
        // setFlags replaces every flag already on the builder's intent with NO_HISTORY. addFlags
        // then adds NEW_TASK, which a non-activity context needs in order to start an activity,
        // and CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The URI is set after the flags, and startActivity is called with no options bundle.
        intent.setData(uri);
        context.startActivity(intent, null);
    }

    @Override
    public final void openGuide2Activity(Context context) {
        Intent intent = new Intent(context, Guide2Activity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a guide activity already in the stack and clears the
        // activities above it, rather than starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public final void openSettingsFragment(HostActivity activity) {
        SettingsFragment.build(activity).open();
    }

    /**
     * The context given here is passed to SceneSettings. The base's context field supplies the
     * context that getAppName and getDialogMessageWaiting read.
     */
    public AppSceneSettings(Context context) {
        super(context);
    }
}
