/*
 * Holds the parameters for opening a course list and turns them into a URI or an Intent. Setters
 * return this so calls can be chained. getUriBuilder puts the scheme, the course-list authority
 * and five query parameters together, and getUri and getUriIntent both build on it, so a subclass
 * that overrides getUriBuilder changes both. The subject and subject color are carried on the
 * object but are never written into the URI.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import android.content.Intent;
import android.net.Uri;

import pellabex.android.solah.sys.fragment.SolahFragment;

import java.net.URISyntaxException;

import host.HostActivity;

/**
 * Course Fragment에 대한 명령 처리
 */
@SuppressWarnings("all")
public class CourseFragmentIntent extends BoxFragmentIntent {
    public static final String AUTHORITY_COURSE_LIST = "course-list";
    private String scheme;
    private String siteId;
    private String courseId;
    private String userId;
    private String requestUrl;
    private String deleteUrl;
    private String subject;
    private String subjectColor;

    {
        requestUrl = null;
        deleteUrl = null;
        scheme = null;
        siteId = null;
        courseId = null;
        userId = null;
        subject = null;
        subjectColor = null;
    }

    public CourseFragmentIntent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

    public CourseFragmentIntent(String requestCode, SolahFragment activityOwner) {
        super(requestCode, activityOwner);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Creates a fresh builder on each call, so setter calls made later show up in the next URI.
     * The query parameters always appear in the order site-id, user-id, course-id, request-url,
     * delete-url.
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

    public CourseFragmentIntent setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public CourseFragmentIntent setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
        return this;
    }

    public CourseFragmentIntent setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * Takes a string resource id and stores the text that getString returns for it on the owning
     * activity, replacing any scheme set through the String overload.
     */
    public CourseFragmentIntent setScheme(int scheme) {
        this.scheme = getStoryActivity().getString(scheme);
        return this;
    }

    public CourseFragmentIntent setSiteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    public CourseFragmentIntent setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Uri getUri() {
        return getUriBuilder().build();
    }

    /**
     * Parses the built URI as an intent URI, then marks the result browsable, ties it to this
     * app's package and adds the site id as an extra. If parsing throws URISyntaxException, the
     * trace is printed and null is returned.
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

    public String getSubject() {
        return subject;
    }

    public CourseFragmentIntent setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public CourseFragmentIntent setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public CourseFragmentIntent setSubjectColor(String subjectColor) {
        this.subjectColor = subjectColor;
        return this;
    }

    public String getSubjectColor() {
        return subjectColor;
    }


}
