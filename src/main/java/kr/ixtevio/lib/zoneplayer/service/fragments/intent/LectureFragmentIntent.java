/*
 * Extends the course intent with lecture details: course name, image path, teacher, certification
 * flag, end time and remaining time. It builds a lecture-list URI from them. Because getUriBuilder
 * is overridden, the inherited getUri and getUriIntent also produce the lecture-list form. The
 * certification flag is kept as the string "1" or "0" so it can go straight into the query.
 */
package kr.ixtevio.lib.zoneplayer.service.fragments.intent;

import android.net.Uri;

import pellabex.android.solah.sys.fragment.SolahFragment;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.interfaces.ZoneDownloadReqData;

/**
 * Lecture Fragment에 대한 명령 처리
 */
@SuppressWarnings("all")
public class LectureFragmentIntent extends CourseFragmentIntent {
    public static final String AUTHORITY_LECTURE_LIST = "lecture-list";

    private String courseName;
    private String courseImagePath;
    private String teacherName;
    private String isCert;
    private String endTime;
    private String remainTime;
    private ZoneDownloadReqData downloadReqData;

    {
        courseName = null;
        courseImagePath = null;
        teacherName = null;
        isCert = "0";
        endTime = null;
        remainTime = null;
        downloadReqData = null;
    }


    public LectureFragmentIntent(HostActivity activity, Class<?> fragmentClass) {
        super(activity, fragmentClass);
    }

    public LectureFragmentIntent(String requestCode, SolahFragment activityOwner) {
        super(requestCode, activityOwner);
    }

    public String getCourseImagePath() {
        return courseImagePath;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsCert() {
        return isCert;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Takes the scheme, site, user, course id and both URLs from the parent's getters and adds the
     * lecture fields between course-id and request-url. The remaining-time key is the capitalised
     * REMAIN_TIME, unlike the other keys, so readers must match that exact name.
     */
    @Override
    public Uri.Builder getUriBuilder() {
        return new Uri.Builder()
                .scheme(getScheme())
                .authority(AUTHORITY_LECTURE_LIST)
                .appendQueryParameter("site-id", getSiteId())
                .appendQueryParameter("user-id", getUserId())
                .appendQueryParameter("course-id", getCourseId())
                .appendQueryParameter("teacher-name", getTeacherName())
                .appendQueryParameter("course-name", getCourseName())
                .appendQueryParameter("is-cert", getIsCert())
                .appendQueryParameter("end-time", getEndTime())
                .appendQueryParameter("REMAIN_TIME", getRemainTime())
                .appendQueryParameter("course-image", getCourseImagePath())
                .appendQueryParameter("request-url", getRequestUrl())
                .appendQueryParameter("delete-url", getDeleteUrl());
    }

    public ZoneDownloadReqData getZoneDownloadReqData() {
        return downloadReqData;
    }

    /**
     * Only the exact string "1" counts as certified; null, "0" or any other value gives false.
     */
    public boolean isCert() {
        return isCert != null && isCert.equals("1");
    }

    public LectureFragmentIntent setCourseImagePath(String courseImagePath) {
        this.courseImagePath = courseImagePath;
        return this;
    }

    public LectureFragmentIntent setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public LectureFragmentIntent setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Maps true to "1" and false to "0", the two values that isCert() and the URI query expect.
     */
    public LectureFragmentIntent setIsCert(boolean isCert) {
        this.isCert = isCert ? "1" : "0";
        return this;
    }

    public LectureFragmentIntent setRemainTime(String remainTime) {
        this.remainTime = remainTime;
        return this;
    }

    public LectureFragmentIntent setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public LectureFragmentIntent setZoneDownloadReqData(ZoneDownloadReqData downloadReqData) {
        this.downloadReqData = downloadReqData;
        return this;
    }


}
