/*
 * Shared string constants. Download10QueueData uses the FN_ keys to read site, user, file name,
 * course and lecture values from a row's JSON contents and the Data built from it.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

public interface DC10 {
    String VAL_CURRENT = "CURRENT";
    String VAL_TOTAL = "TOTAL";
    String VAL_PERCENT = "PERCENT";

    /**
     * These are case-sensitive field names: a payload has to spell them exactly, for example
     * siteID and not siteId.
     */
    String FN_SITE_ID = "siteID";
    String FN_SITE_NAME = "siteName";
    String FN_COURSE_ID = "courseID";
    String FN_COURSE_NAME = "courseName";
    String FN_LECTURE_ID = "lectureID";
    String FN_LECTURE_NAME = "lectureName";
    String FN_DOWNLOAD_ID = "downloadID";
    String FN_USER_ID = "userID";
    String FN_FILE_ID = "fileID";
    String FN_FILE_NAME = "fileName";
    String FN_STATUS = "status";
    String FN_IS_CERT = "isCert";
    String FN_CAPTURE_ON = "captureOn";
    String FN_OFF_RATE_PLAY = "offRatePlay";
    String FN_PREROLL_URL = "prerollUrl";
    String FN_PREROLL_TIME = "prerollTime";

    String FN_ERROR_CODE = "errorCode";
    String FN_ERROR_MSG = "errorMsg";

    String FN_UUID = "uuid";

    String FN_APP_ID = "appId";

    String FN_CONTENTS = "contents";

    /**
     * Unlike the other camelCase keys, this key contains hyphens, and the next one is upper case
     * with underscores.
     */
    String FN_SUBTITLES_LIST = "subtitles-list";

    String FN_DOWNLOAD_QUEUE_METHOD = "DOWNLOAD_QUEUE_METHOD";

    String VAL_FILE_PATH = "filePath";

    String FN_PREV_STATUS = "prevStatus";
}
