/*
 * Shared string keys, code values and negative error numbers for data exchanged between components
 * of the player. Because they are interface fields, each constant is implicitly public, static and
 * final, and a class that implements the interface can use them without qualification. The keys
 * are compared as exact, case-sensitive strings, so a sender and a receiver must use the same
 * constant.
 */
package kr.ixtevio.lib.zoneplayer.data;

public interface IntentDataDefine {

    /**
     * Name of the charset for text at this interface, in the form taken by APIs that accept a
     * charset name.
     */
    String INTERFACE_CHARSET = "UTF-8";

    /**
     * Error codes are distinct negative ints. The gap between -1004 and -1009 is part of the
     * values, so they must not be renumbered into a sequence.
     */
    int ERROR_INTENT = -1001;
    int ERROR_INFO_URL = -1002;
    int ERROR_DATA = -1003;
    int ERROR_INVALID_INFO_URL_RESPONSE = -1004;
    int ERROR_NO_MRL  = -1009;
    String COOKIE = "cookie";

    String URL = "url";
    String INFO_URL = "info-url";
    String NO_INFO_URL = "no-info-url";
    /**
     * MODE_STREAMING and MODE_DRM further down are the two values defined for this key.
     */
    String MODE = "mode";            // 재생 모드 (STREAMING, DRM)
    String DRM_URL = "drm-url";        // drm url
    String DRM_ID = "drm-id";
    String SITE_ID = "site-id";
    String SITE_NAME = "site-name";
    String VIDEO_QUALITY = "video-quality";
    /**
     * Unlike most keys, a few are not lower-case hyphenated: "continueAlert", "study_day",
     * "isShowPlayCurTimeMsg", "image_url", "playid", "REMAIN_TIME" and "deviceinfo". They must be
     * matched exactly as spelled.
     */
    String CONTINUE_ALERT = "continueAlert";
    String CODE = "code";
    String STATUS = "status";
    String MESSAGE = "message";
    String REQ_VERSION = "req-version";
    String DATA = "data";
    String PREROLL_URL = "preroll-url";
    String PREROLL_TIME = "preroll-time";
    String ALERT_PLAY = "alert-play";
    String ALERT_PLAY_MSG = "alert-play-msg";

    String COURSE_ID = "course-id";
    String USER_ID = "user-id";
    String IS_CERT = "is-cert";
    String NORMAL_TIME = "normal-time";
    String CERT_START_TIME = "cert-start-time";
    String CERT_END_TIME = "cert-end-time";
    String TIME_STAMP = "time-stamp";
    String TIME = "time";
    String MRL = "mrl";
    String MRLS = "mrls";
    String SUBTITLES_LIST = "subtitles-list";
    String STUDY_DAY = "study_day";

    String PLAY_TITLE = "play-title";
    String COURSE_NAME = "course-name";
    String LECTURE_NAME = "lecture-name";
    String COURSE_INFO_URL = "course-info-url";
    String IS_SHOW_PLAY_CUR_TIME = "isShowPlayCurTimeMsg";
    String PLAY_CUR_TIME = "play-cur-time";
    String CURRENT_POSITION = "current-position";
    String IS_PLAYING = "is-playing";
    String RATE = "rate";
    String RATE_TIME = "rate-time";

    String INDEX_LIST = "index-list";
    String BOOKMARK_LIST = "bookmark-list";
    String VIDEO_QUALITY_NAME = "video-quality-name";
    String USER_KEY = "user-key";

    String PLAY = "play";
    String END = "end";


    String PREV_DATA = "prev-data";
    String NEXT_DATA = "next-data";

    String CB_REQUEST_NEXT_URL_DATA = "cb-request-next-url-data";

    String VOD_URL = "vod-url";

    String MODE_STREAMING = "STREAMING";
    String MODE_DRM = "DRM";

    /**
     * Result codes travel as strings, not ints; there are two false forms, "0" and "-1", so a
     * check for failure that compares only with CODE_FALSE misses "-1".
     */
    String CODE_TRUE = "1";
    String CODE_FALSE = "0";
    String CODE_FALSE_2 = "-1";

    String LMS_URL = "lms-url";
    String LMS_ID = "lms-id";
    String LMS_TIME = "lms-time";
    String AUTH_URL = "auth-url";
    String AUTH_ID = "auth-id";
    String AUTH_TIME = "auth-time";
    String DRM_TIME = "drm-time";

    String CONTENTS = "contents";

    String DURATION_TIME = "duration-time";
    String START_TIME = "start-time";
    String END_TIME = "end-time";

    String PROGRESS_TIME = "progress-time";

    String PROGRESS_TIME_EXIT = "progress-time-exit";
    String START = "start";
    String CLOSE = "close";


    String COURSE_SEQ = "course-seq";
    String COURSE_IMAGE = "course-image";

    String LECTURE_ID = "lecture-id";
    String LECTURE_SEQ = "lecture-seq";
    String SUBTITLES_PATH = "subtitles-path";
    String SUBTITLES_CHARSET = "subtitles-charset";
    String TITLE = "title";
    String SUBTITLES_TITLE = "subtitles-title";
    String SUBTITLES_URL = "subtitles-url";

    String TEACHER_NAME = "teacher-name";
    String SUBJECT = "subject";
    String SUBJECT_COLOR = "subject-color";
    String WATERMARK = "watermark";
    String BASE_TIME = "base-time";
    String APP_VERSION = "app-version";
    String OS_VERSION = "os-version";

    String EXT_INFO = "ext-info";
    String ETC_INFO = "etc-info";
    String TCD = "tcd";
    String DOWN_URL = "down-url";
    String IMAGE_URL = "image_url";
    String FLAG = "flag";

    String PUBLISHED_DATE = "published-date";

    String DEVICE_ID = "device-id";
    String DEVICE_MODEL = "device-model";
    String DEVICE_OS = "device-os";

    String PLAY_ID = "playid";

    String VOD_TITLE = "vod-title";
    String PID = "pid";
    String REMAIN_TIME = "REMAIN_TIME";

    String DEVICE_INFO = "deviceinfo";
    String FILE_ID = "file-id";
    String FILE_NAME = "file-name";
}
