/*
 * Carries the parameters for the download management screen and turns them into a course-list URI
 * or an Intent, in the same way as the course intent but as a separate subclass of the box intent.
 * Besides the URI fields it holds an Intent for the download URL and a download request object.
 * Neither of these is written into the URI, so they travel only with this object. Setters return
 * this for chaining.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import android.content.Intent;
import android.net.Uri;

import pellabex.android.solah.sys.fragment.SolahFragment;

import java.net.URISyntaxException;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;

/**
 * 다운로드 관리 화면에 대한 명령 처리
 */
@SuppressWarnings("all")
public class DownloadManager6Intent extends BoxFragmentIntent {
    public static final String AUTHORITY_COURSE_LIST = "course-list";
    private Intent downloadUrlIntent;
    private String scheme;
    private String siteId;
    private String courseId;
    private String userId;
    private String requestUrl;
    private String deleteUrl;
    private ZoneDownloadReqData downloadReqData;

    {
        downloadUrlIntent = null;
        requestUrl = null;
        deleteUrl = null;
        scheme = null;
        siteId = null;
        courseId = null;
        userId = null;
        downloadReqData = null;
    }

    public DownloadManager6Intent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

    public DownloadManager6Intent(String requestCode, SolahFragment activityOwner) {
        super(requestCode, activityOwner);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    /**
     * Returns the Intent stored by setDownloadUrlIntent, or null if none was set.
     */
    public Intent getDownloadUrlIntent() {
        return downloadUrlIntent;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Uses the course-list authority rather than one of its own, and creates a new builder on each
     * call, so the URI reflects the setters called so far.
     */
    public Uri.Builder getUriBuilder() {
        return new Uri.Builder()
                .scheme(getScheme())
                .authority(AUTHORITY_COURSE_LIST)
                .appendQueryParameter("site-id", getSiteId())
                .appendQueryParameter("user-id", getUserId())
                .appendQueryParameter("course-id", getCourseId())
                .appendQueryParameter("request-url", getRequestUrl())
                .appendQueryParameter("delete-url", getDeleteUrl());
    }

    public String getScheme() {
        return scheme;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getUserId() {
        return userId;
    }

    public ZoneDownloadReqData getZoneDownloadReqData() {
        return downloadReqData;
    }

    public DownloadManager6Intent setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public DownloadManager6Intent setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
        return this;
    }

    public DownloadManager6Intent setDownloadUrlIntent(Intent intent) {
        this.downloadUrlIntent = intent;
        return this;
    }

    public DownloadManager6Intent setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * Resolves the resource id to text through getString on the owning activity; the String
     * overload further down stores the value as given.
     */
    public DownloadManager6Intent setScheme(int scheme) {
        this.scheme = getStoryActivity().getString(scheme);
        return this;
    }

    public DownloadManager6Intent setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public DownloadManager6Intent setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public DownloadManager6Intent setZoneDownloadReqData(ZoneDownloadReqData downloadReqData) {
        this.downloadReqData = downloadReqData;
        return this;
    }

    public Uri getUri() {
        return getUriBuilder().build();
    }

    /**
     * Turns the built URI into an Intent through the intent-URI parser, restricts it to this app's
     * package, marks it browsable and copies the site id into an extra. A URISyntaxException is
     * printed and makes the method return null.
     */
    public Intent getUriIntent() {
        Intent intent = null;
        try {
            intent = Intent.parseUri(getUriBuilder().toString(), Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage(getStoryActivity().getPackageName());
            intent.putExtra("com.android.browser.application_id", getStoryActivity().getPackageName());
            intent.putExtra("site-id", getSiteId());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return intent;
    }

    public DownloadManager6Intent setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }


}
