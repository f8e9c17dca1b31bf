/*
 * Gathers app-wide compile-time values: link schemes and URLs, URL query keys, storage keys,
 * request codes, permission lists, API result codes and feature flags. It also has one logging
 * helper that routes exceptions to Timber.
 */
package kr.co.ixtevio.ebsutils.camera.constant

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import timber.log.Timber

object Constant {

    /**
     * These flags are const, so the compiler inlines them at each use, and changing one means
     * rebuilding every caller.
     */
    const val USE_DEFAULT_ALERT_DIALOG = true

    const val vk = "20200129"

    const val EXTERNAL_ACTIVITY_HOST = "external"
    const val EXTERNAL_ACTIVITY_SCHEME = "ebsiapp-external"
    const val EXTERNAL_ACTIVITY_SCHEME_DATA_KEY = "data"
    /**
     * Declared as an Int, so callers that need a Long delay must widen it.
     */
    const val BACK_PRESS_DELAY_TIME = 3000

    const val OLD_CAMERA_CALL = "camera_call"
    /**
     * These URLs repeat the literal scheme that HYBRID_INTERFACE_SCHEME holds, so changing that
     * constant does not change them.
     */
    const val URL_CAMERA = "ebsiapp://camera-call"
    const val HOST_NOTIFICATION = "notification"
    const val URL_NOTIFICATION = "ebsiapp://notification"

    const val URL_SETTING = "ebsiapp://setting"

    // NET FANNEL START
    const val NETHRU_URL = "http://log-collector.example/Logging"
    const val NETHRU_D = "001"
    const val NETHRU_VER = "1.0.0"
    const val NETHRU_SID = "app.example"
    /**
     * This value is already percent-encoded, so encoding it again would escape the percent signs.
     */
    const val NETHRU_JOIN = "%7C%0B"
    // NET FANNEL END

    // URL query parameter
    const val ZZZ_USE_WEB_POPUP_QUERY_PARAMETER = true
    const val ZZZ_USE_WEB_POPUP_QUERY_INTER_WIN_OPEN_PARAMETER = false
    const val ZZZ_USE_WEB_POPUP_QUERY_OUTER_WIN_OPEN_PARAMETER = true
    const val ZZZ_USE_WEB_QUERY_PARAMETER = true

    const val QUERY_KEY_LOGIN_YN = "loginYn"
    const val QUERY_KEY_PARENT = "parent"



    const val URL_POPUP_WEB_VIEW = "ebsiapp://popup-web-view"
    const val URL_POPUP_WEB_VIEW_TABLE = "ebsiapp://popup-web-view-table"




    /**
     * Keys are matched as exact strings, leading underscore included.
     */
    const val QUERY_KEY_INTER_WIN_OPEN = "_interWinOpen"
    const val QUERY_KEY_IGNORE_INTER_WIN_OPEN = "_ignoreInterWinOpen"
    const val QUERY_KEY_OUTER_WIN_OPEN = "_outerWinOpen"


    const val QUERY_KEY_NEXT_TAB = "nextTab"
    const val QUERY_KEY_NEXT_URL = "nextUrl"

    /**
     * This old scheme differs from HYBRID_INTERFACE_SCHEME, so old and new links need separate
     * handling.
     */
    const val OLD_HYBRID_INTERFACE_SCHEME = "cnebsiapp"
    const val OLD_SHARE = "share"
    const val OLD_SUBJECT_DETAIL = "sbjtDetail"
    const val OLD_QUERY_KEY_SUBJECT_ID = "sbjt_id"


    /**
     * Each storage key's value equals its constant name. Changing a value would orphan data saved
     * under the old string, while renaming only the constant would not.
     */
    const val KEY_UUID = "KEY_UUID"
    const val KEY_UUID2 = "KEY_UUID2"
    const val KEY_SETTING_THEME = "KEY_SETTING_THEME"
    const val KEY_SETTING_DATA_NETWORK = "KEY_SETTING_DATA_NETWORK"
    const val KEY_SETTING_DOWNLOAD_PATH = "KEY_SETTING_DOWNLOAD_PATH"
    const val KEY_NETHRU_USER_AGENT = "KEY_NETHRU_USER_AGENT" // NET FANNEL CODE
    const val KEY_FCM_REGISTERED_TOKEN = "KEY_FCM_REGISTERED_TOKEN"
    const val KEY_FCM_RECENT_TOKEN = "KEY_FCM_RECENT_TOKEN"
    const val KEY_FCM_PENDING_DELETE_TOKEN = "KEY_FCM_PENDING_DELETE_TOKEN"
    const val KEY_FCM_PENDING_DELETE_ID = "KEY_FCM_PENDING_DELETE_ID"

    const val KEY_SETTING_BACKGROUND_PLAY = "KEY_SETTING_BACKGROUND_PLAY"

    const val KEY_MIGRATION_SUCCESS = "KEY_MIGRATION_SUCCESS"

    const val KEY_IGNORE_OPTIONAL_VERSION = "KEY_IGNORE_OPTIONAL_VERSION"
    const val KEY_IGNORE_CAMERA_POPUP = "KEY_IGNORE_CAMERA_POPUP"
    const val KEY_USER_INFO_TOTAL_ID = "KEY_USER_INFO_TOTAL_ID"
    const val KEY_USER_INFO_SAVED_ID = "KEY_USER_INFO_SAVED_ID"
    const val KEY_USER_INFO_PLAIN_ID = "KEY_USER_INFO_PLAIN_ID"
    const val KEY_USER_INFO_ID = "KEY_USER_INFO_ID"
    const val KEY_USER_INFO_PASSWORD = "KEY_USER_INFO_PASSWORD"
    const val KEY_USER_INFO_API_KEY = "KEY_USER_INFO_API_KEY"
    const val KEY_USER_INFO_AUTO_LOGIN_YN = "KEY_USER_INFO_AUTO_LOGIN_YN"
    const val KEY_USER_INFO_AUTO_LOGIN_KEY = "KEY_USER_INFO_AUTO_LOGIN_KEY"

    const val KEY_SHOW_PERMISSION_DIALOG = "KEY_SHOW_PERMISSION_DIALOG"
    const val KEY_SHOW_ALARM_DIALOG = "KEY_SHOW_ALARM_DIALOG"
    const val KEY_ALARM_DIALOG_RESULT = "KEY_ALARM_DIALOG_RESULT"

    const val KEY_RESET_OLD_PASSWORD = "KEY_RESET_OLD_PASSWORD"

    // Request Code
    const val REQUEST_CODE_HYBRID_WEB_CHROME_CLIENT = 100
    const val REQUEST_CODE_UPLOAD_CAPTURE_CAMERA = 101
    const val REQUEST_CODE_UPLOAD_PICK_GALLERY = 102
    const val REQUEST_CODE_ERROR_PAGE = 99

    // intent key
    const val EXTRA_ERROR_ACTION = "EXTRA_ERROR_ACTION"

    // Permission List
    val PERMISSION_FIRST_LAUNCH = listOf(
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE
    )

    val PERMISSION_CAPTURE_CAMERA = listOf(
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE,
        CAMERA
    )

    val PERMISSION_RECORD_AUDIO = listOf(
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE,
        RECORD_AUDIO
    )

    // API Constant
    const val YES = "Y"
    const val NO = "N"

    /**
     * Result codes are strings, so they must be compared as strings and not parsed as numbers.
     */
    const val RESULT_CODE_SUCCESS = "0"     // 성공
    const val RESULT_CODE_UNAUTHORIZED = "10" // 비회원 접근시
    const val RESULT_CODE_BAD_REQUEST = "40"
    const val RESULT_CODE_NOT_FOUND = "44"
    const val RESULT_CODE_FAIL = "99"       // 비정상 API 실패

    const val USE_WEB_VIEW_SYSTEM_DIALOG = false
    const val USE_WEB_VIEW_DEFAULT_ALERT_DIALOG = true

    const val HYBRID_INTERFACE_NAME = "EBSiHybridInterface"
    const val HYBRID_INTERFACE_SCHEME = "ebsiapp"
    /**
     * The query key that selects the function in an old-style hybrid link.
     */
    const val OLD_HYBRID_INTERFACE_FUNCTION_NAME_QUERY_KEY = "type"
    const val HYBRID_EVENT_PREFIX = "ebsi"

    // push 메시지 파일 저장 기능 사용 여부
    const val SAVE_PUSH_MESSAGE_TO_FILE = true

    /**
     * Logs ex at error level under tag through Timber. If logging throws, the new exception is
     * caught and logged again under the tag "whenDebugMode". T is bounded by Exception, so Errors
     * cannot be passed in.
     */
    fun <T: Exception> logException(tag: String, ex: T) {
        try {
            Timber.tag(tag).e(ex)
        } catch (ex: Exception) {
            // This ex is the one just caught, shadowing the parameter.
            logException("whenDebugMode", ex)
        }
    }

}
