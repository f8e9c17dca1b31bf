package kr.ixtevio.lib.zoneplayer.util;

import static android.preference.PreferenceManager.getDefaultSharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;


import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

import app.core.PreferenceStore;

/**
 * Class of static accessors over stored settings. Most keys live in the default shared
 * preferences, some in the "video_prefs" file, and theme and VOD quality go through
 * PreferenceStore, so a key must be read from the same store it was written to.
 */
@SuppressWarnings("unused")
public class ConfigurationManager {
    private static final String KEY_PIP_MODE = "pip_mode";
    private static final String KEY_DEBUG = "debug"; //디버깅 모드 설정 키값
    private static final String KEY_THEME_MODE = "pref_theme_mode"; //시스템 설정 다크 모드 대응
    private static final String KEY_DEBUG_LOG_VIEW = "debug_log_view"; //디버깅용 로그 보기 설정 키값
    private static final String KEY_DECODER_MODE = "decoder_mode"; //디코더 설정 키값
    private static final String KEY_HTTP_CONNECTING_MODE = "http_connecting_mode"; //http 연결 방식 설정 키값
    private static final String KEY_USE_DOWNLOAD_NOTIFICATION = "use_download_notification"; //다운로드 알림 사용 설정
    private static final String KEY_RESTORE_HARDWARE_SETTINGS = "restore_hardware_settings"; //이전 화면의 밝기로 설정 켜고 끄기
    private static final String KEY_ALLOW_DATA_NETWORK = "allow_data_network"; //이동통신망 다운로드 허용
    private static final String KEY_FONT_SIZE = "KEY_FONT_SIZE"; //Display font size
    private static final String KEY_LECTURE_TOAST = "lecture_toast"; //lecture toast
    private static final String KEY_FIRST_PLAYER_GUIDE = "first_player_guide"; //first player guider
    private static final String KEY_PAUSE_PROGRESS = "pause_progress"; //Pause progress
    private static final String KEY_IS_ADMIN = "is_admin";
    private static final String KEY_ALLOW_NON_DRM_AUTH = "allow_non_drm_auth";
    private static final String KEY_ALLOW_MIRACAST = "allow_miracast";
    private static final String KEY_ALLOW_CAPTURE = "allow_capture";
    private static final String KEY_ALLOW_RATE4X = "allow_rate4x";
    private static final String KEY_PLAY_RATE_USE = "play_rate_use";
    private static final String KEY_PLAY_SOUND_ON_SCREEN_LOCK_MODE = "KEY_PLAY_SOUND_ON_SCREEN_LOCK_MODE";
    private static final String KEY_PLAYER_BRIGHTNESS = "player_brightness"; //페이지 이동시 기준 화면 밝기
    private static final String KEY_MODE_VERSION = "mode_version"; //전환 버전 키값

    private static final String KEY_PREVIOUS_SSL_MODE = "KEY_PREVIOUS_SSL_MODE"; //기존에  ssl box 숨기기 모드 체크 여부

    private static final String KEY_USE_SUBTITLES = "use_subtitles"; //자막 사용 키값
    private static final String KEY_SUBTITLES_FILE = "subtitles_file"; //자막 파일명 키값
    private static final String KEY_SUBTITLES_TRACK = "subtitles_track"; //트랙 키값
    private static final String KEY_HEADSET_DETECT = "headset_detect"; //이어폰 사용 여부
    private static final String KEY_SCREEN_OFF_PLAY = "screen_off_play"; //백그라운드에서 재생 여부
    private static final String KEY_PLAY_END_ALERT = "play_end_alert"; //학습 완료 후 화면 자동 종료
    private static final String KEY_USE_EXT_SDCARD = "use_ext_sdcard"; //SDCARD 사용 여부
    private static final String KEY_PLAY_RATE = "play_rate"; //재생 배속 키값
    private static final String KEY_FAST_SEEK_TIME = "fast_seek_time"; //빨리 감기 간격
    private static final String KEY_HOME_KEY_CLOSE = "home_key_close"; //온라인 보기 중 홈버튼 눌렀을 때 동영상을 멈출 것인지 여부
    private static final String KEY_LIMIT_DOWNLOAD_BYTES = "download_limit_bytes";
    private static final String KEY_ROTATION = "rotation";
    private static final String KEY_SCREEN_ROTATION_MODE = "KEY_SCREEN_ROTATION_MODE"; //화면회전 여부
    private static final String KEY_SCREEN_ROTATION_FIXED_MODE = "KEY_SCREEN_ROTATION_FIXED_MODE"; //화면회전 역방향 허용 여부
    private static final String KEY_WINDOW_PLAYER = "window_player";
    private static final String KEY_VIDEO_QUALITY_INDEX = "video_quality_index"; //비디오 해상도 선택값
    private static final String KEY_VOD_QUALITY = "vod_quality"; //VOD 화질 (low/mid/high)

    public static final String VOD_LOW = "low";
    public static final String VOD_MID = "mid";
    public static final String VOD_HIGH = "high";

    //테마 종류
    @SuppressWarnings("PMD.FieldNamingConventions")
    public static final String THEME_SYSTEM = "auto";
    @SuppressWarnings("PMD.FieldNamingConventions")
    public static final String THEME_LIGHT = "normal";
    @SuppressWarnings("PMD.FieldNamingConventions")
    public static final String THEME_DARK = "dark";

    /**
     * 시스템 설정 uiMode가 라이트/다크/시스템 중 무엇이든 플레이어가 다크 테마를 적용해야 할지 판단.
     * - pref가 명시적 dark → 다크
     * - pref가 명시적 normal → 라이트
     * - pref가 system(auto) → 시스템 설정 uiMode 따라감
     */
    public static String getEffectiveUiMode(Context context) {
        String pref = getThemeMode(context);
        if (THEME_SYSTEM.equals(pref)) {
            // Only the night bits of uiMode are compared. UI_MODE_NIGHT_UNDEFINED and NO both give
            // the light theme.
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return (nightMode == Configuration.UI_MODE_NIGHT_YES) ? THEME_DARK : THEME_LIGHT;
        }
        // An explicit "normal" or "dark" preference is returned as it is, without checking the
        // system night mode.
        return pref;
    }

    /**
     * 디버그 저장
     * @param context Context
     * @param enable Enable value
     */
    public static void setDebug(Context context, boolean enable) {
        // Booleans are written through PreferenceStore (the default shared preferences) and read back
        // with getDefaultSharedPreferences, so both use the same store.
        PreferenceStore.get(context).putBoolean(KEY_DEBUG, enable);
    }

    /**
     * 디버그 불러오기
     * @param context    Application context
     * @return 디버그 사용 여부
     */
    public static boolean getDebug(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_DEBUG, false);
    }

    public static String getThemeMode(Context context) {
        return PreferenceStore.get(context).getString(KEY_THEME_MODE, THEME_SYSTEM);
    }

    public static void setThemeMode(Context context, String themeMode) {
        // An unknown or null theme is saved as "auto", so getThemeMode only returns one of the
        // three theme constants, unless the stored value was written some other way.
        String safe = THEME_SYSTEM.equals(themeMode) || THEME_LIGHT.equals(themeMode)
                || THEME_DARK.equals(themeMode) ? themeMode : THEME_SYSTEM;
        PreferenceStore.get(context).putEncodedString(KEY_THEME_MODE, safe);
    }

    /**
     * 디코더 설정 저장
     *
     * @param context    Application context
     * @param decodeMode 디코더 설정 종류
     */
    public static void setDecoderMode(Context context, int decodeMode) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DECODER_MODE, decodeMode);
        editor.apply();
    }

    /**
     * 이미 디코더를 설정 하였는지 여부
     *
     * @param context Application context
     * @return 디코더를 설정 하였는지 여부
     */
    public static boolean alreadyDecoderMode(Context context) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        // This only checks that the key exists, whatever value it holds.
        return sharedPreferences.contains(KEY_DECODER_MODE);
    }

    /**
     * 디코더 설정 불러오기
     *
     * @param context Application context
     * @return 디코더 설정 값, 설정이 없을때는 1을 반환 한다.
     */
    public static int getDecoderMode(Context context) {
        // If no decoder mode has been stored this returns 1. Use alreadyDecoderMode to tell a
        // stored 1 from no setting.
        return getDefaultSharedPreferences(context).getInt(KEY_DECODER_MODE, 1);
    }

    /**
     * Http 연결 방식 설정 저장
     *
     * @param context        Application context
     * @param httpConnecting Http 연결 방식 설정 종류
     */
    public static void setHttpConnectingMode(Context context, boolean httpConnecting) {
        PreferenceStore.get(context).putBoolean(KEY_HTTP_CONNECTING_MODE, httpConnecting);
    }

    /**
     * Http 연결 방식 설정 불러오기
     *
     * @param context Application context
     * @return Http 연결 방식 설정, 설정이 없을때는 true
     */
    public static boolean getHttpConnectingMode(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_HTTP_CONNECTING_MODE, true);
    }

    /**
     * Save whether to use Notification's download completion message
     *
     * @param context                  Application context
     * @param useDownloadNotification  Whether to use the download completion message
     */
    public static void setUseDownloadNotification(Context context, boolean useDownloadNotification) {
        PreferenceStore.get(context).putBoolean(KEY_USE_DOWNLOAD_NOTIFICATION, useDownloadNotification);
    }

    /**
     * Load whether to use Notification's download completion message
     *
     * @param context Application context
     * @return Store whether to use Notification's download completion message
     */
    public static boolean getUseDownloadNotification(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_USE_DOWNLOAD_NOTIFICATION, true);
    }

    /**
     * 이전 화면 밝기로 기준값 저장하고 설정 하기
     *
     * @param context        Context
     * @param restoreSetting 이전 화면 밝기로 설정 켜고 끄기
     */
    public static void setRestoreHardwareSettings(Context context, boolean restoreSetting) {
        PreferenceStore.get(context).putBoolean(KEY_RESTORE_HARDWARE_SETTINGS, restoreSetting);
    }

    /**
     * 이전 화면 밝기로 사용 값을 불러온다.
     *
     * @param context Context
     * @return 이전 화면 밝기로 사용이면 true, 아니면 false
     */
    public static boolean getRestoreHardwareSettings(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_RESTORE_HARDWARE_SETTINGS, true);
    }

    /**
     * Saving mobile communications network download permission
     *
     * @param context         Application context
     * @param allowDataNetwork Mobile communications network download permission
     */
    public static void setAllowDataNetwork(Context context, boolean allowDataNetwork) {
        PreferenceStore.get(context).putBoolean(KEY_ALLOW_DATA_NETWORK, allowDataNetwork);
    }

    /**
     * Mobile communications network download permission
     *
     * @param context Application context
     * @return 이동통신망 다운로드 허용 여부
     */
    public static boolean getAllowDataNetwork(Context context) {
        // An unset value falls back to the default from PlayerSettings, so the result can differ
        // between builds until the user saves a choice.
        return getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_DATA_NETWORK, PlayerSettings.instance().getAllowDataNetworkDefault());
    }

    /**
     * Display font size 저장
     * @param context context
     * @param fontScale font size
     */
    public static void setFontSize(Context context, int fontScale) {
        context.getSharedPreferences("video_prefs", 0)
                .edit()
                .putInt(KEY_FONT_SIZE, fontScale)
                .apply();
    }

    /**
     * Display font size
     *
     * @param context Application context
     * @return fontsize
     */
    public static int getFontSize(Context context) {
        // -1 means no font size has been saved. The value is in "video_prefs", not the default
        // preferences.
        return context.getSharedPreferences("video_prefs", 0).getInt(KEY_FONT_SIZE, -1);
    }

    /**
     * Save lecture information toast
     *
     * @param context      context
     * @param lectureToast lecture information toast
     */
    public static void setLectureToast(Context context, boolean lectureToast) {
        PreferenceStore.get(context).putBoolean(KEY_LECTURE_TOAST, lectureToast);
    }

    /**
     * 강의 정보 Toast 불러오기
     * @param context ApplicationContext
     * @return  강의 정보 Toast boolean
     */
    public static boolean getLectureToast(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_LECTURE_TOAST, PlayerSettings.instance().getSolahActivityDefault());
    }

    /**
     * Save First Player Guider
     *
     * @param context          context
     * @param firstPlayerGuide First Player Guider
     */
    public static void setFirstPlayerGuide(Context context, boolean firstPlayerGuide) {
        PreferenceStore.get(context).putBoolean(KEY_FIRST_PLAYER_GUIDE, firstPlayerGuide);
    }

    /**
     * Load First Player Guider
     *
     * @param context Application context
     * @return First Player Guider
     */
    public static boolean getFirstPlayerGuide(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_FIRST_PLAYER_GUIDE, true);
    }

    /**
     * Pip 모드
     * @param context ApplicationContext
     * @param pipIsUsing  minimize
     */
    public static void setKeyPipMode(Context context, boolean pipIsUsing) {
        context.getSharedPreferences("video_prefs", 0)
                .edit()
                .putBoolean(KEY_PIP_MODE, pipIsUsing)
                .apply();
    }

    /**
     * Pip 모드
     * @param context ApplicationContext
     * @return  minimize mode
     */
    public static boolean getKeyPipMode(Context context) {
        // The PiP setting is stored in "video_prefs" and is true until it is saved.
        return context.getSharedPreferences("video_prefs", 0).getBoolean(KEY_PIP_MODE, true);
    }

    /**
     * 관리자 유무 설정
     * @param context context
     * @param admin   admin boolean
     */
    public static void setIsAdmin(Context context, boolean admin) {
        PreferenceStore.get(context).putBoolean(KEY_IS_ADMIN, admin);
    }

    /**
     * 관리자 유무 설정 불러오기
     * @param context ApplicationContext
     * @return  admin boolean
     */
    public static boolean getIsAdmin(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_IS_ADMIN, false);
    }

    /**
     * 현재 플레이 하고 있는 페이지 밝기 기준값 저장 하기
     *
     * @param context                Application context
     * @param playerBrightnessRatio 플레이 하고 있는 페이지 밝기 기준값
     */
    public static void setPlayerBrightness(Context context, float playerBrightnessRatio) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PLAYER_BRIGHTNESS, playerBrightnessRatio);
        editor.apply();
    }

    /**
     * 현재 플레이 하고 있는 페이지 밝기 기준값 불러오기
     *
     * @param context        Application context
     * @param defBrightness Default화면 밝기 비율
     * @return 플레이 하고 있는 페이지 밝기 기준값
     */
    public static float getPlayerBrightness(Context context, float defBrightness) {
        return getDefaultSharedPreferences(context).getFloat(KEY_PLAYER_BRIGHTNESS, defBrightness);
    }

    /**
     * Saving pause progress
     *
     * @param context       Application context
     * @param pauseProgress Pause progress
     */
    public static void setPauseProgress(Context context, long pauseProgress) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_PAUSE_PROGRESS, pauseProgress);
        editor.apply();
    }

    /**
     * Load pause progress
     *
     * @param context Application context
     * @return Pause progress
     */
    public static long getPauseProgress(Context context) {
        return getDefaultSharedPreferences(context).getLong(KEY_PAUSE_PROGRESS, 0);
    }

    /**
     * Save mode version
     *
     * @param context     Application context
     * @param modeVersion 모드버전
     */
    public static void setModeVersion(Context context, int modeVersion) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_MODE_VERSION, modeVersion);
        editor.apply();
    }

    /**
     * Load mode version
     *
     * @param context Application context
     * @return 모드버전
     */
    public static int getModeVersion(Context context) {
        // An unset mode version reads as 99.
        return getDefaultSharedPreferences(context).getInt(KEY_MODE_VERSION, 99);
    }

    /**
     * 비 DRM 인증모드에서의 허용여부 설정
     * @param context context
     * @param nonDrmAuth 비 DRM 인증모드 허용여부
     */
    public static void setAllowNonDRMAuth(Context context, boolean nonDrmAuth) {
        PreferenceStore.get(context).putBoolean(KEY_ALLOW_NON_DRM_AUTH, nonDrmAuth);
    }

    /**
     * 비 DRM 인증모드에서의 허용여부 설정 불러오기
     * @param context    Application context
     * @return  비 DRM 인증모드 허용여부
     */
    public static boolean getAllowNonDRMAuth(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_NON_DRM_AUTH, false);
    }

    /**
     * Miracast 허용여부 설정
     * @param context context
     * @param miracast miracast
     */
    public static void setAllowMiracast(Context context, boolean miracast) {
        PreferenceStore.get(context).putBoolean(KEY_ALLOW_MIRACAST, miracast);
    }

    /**
     * Miracast 허용여부 설정 불러오기
     * @param context context
     * @return miracast
     */
    public static boolean getAllowMiracast(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_MIRACAST, false);
    }

    /**
     * 비디오 캡쳐 허용여부 설정
     * @param context context
     * @param capture capture
     */
    public static void setAllowCapture(Context context, boolean capture) {
        PreferenceStore.get(context).putBoolean(KEY_ALLOW_CAPTURE, capture);
    }

    /**
     * 비디오 캡쳐 허용여부 설정 불러오기
     * @param context context
     * @return capture
     */
    public static boolean getAllowCapture(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_CAPTURE, false);
    }

    /**
     * 4배속 허용여부 설정
     * @param context context
     * @param rate4x Rate4X
     */
    public static void setAllowRate4x(Context context, boolean rate4x) {
        PreferenceStore.get(context).putBoolean(KEY_ALLOW_RATE4X, rate4x);
    }

    /**
     * 4배속 허용여부 설정 불러오기
     * @param context context
     * @return Rate4x
     */
    public static boolean getAllowRate4x(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_RATE4X, false);
    }

    /**
     * 배속 사용여부 설정
     * @param context context
     * @param playRateUse Play rate
     */
    public static void setPlayRateUse(Context context, boolean playRateUse) {
        PreferenceStore.get(context).putBoolean(KEY_PLAY_RATE_USE, playRateUse);
    }

    /**
     * 배속 사용여부 설정 불러오기
     * @param context context
     * @return Play rate
     */
    public static boolean getPlayRateUse(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_PLAY_RATE_USE, true);
    }

    /**
     * 화면꺼짐 효과음 설정 불러오기
     * @param context context
     * @return Screen Lock Mode
     */
    public static boolean getPlaySoundOnScreenLockMode(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_PLAY_SOUND_ON_SCREEN_LOCK_MODE, true);
    }

    /**
     * 화면꺼짐 효과음 설정
     * @param context context
     * @param playsound Play sound
     */
    public static void setPlaySoundOnScreenLockMode(Context context, boolean playsound) {
        PreferenceStore.get(context).putBoolean(KEY_PLAY_SOUND_ON_SCREEN_LOCK_MODE, playsound);
    }


    /**
     * SubTitles 설정
     *
     * @param context      Application context
     * @param subTitleFile SubTitles file
     */
    public static void setSubTitlesFile(Context context, String subTitleFile) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SUBTITLES_FILE, subTitleFile);
        editor.apply();
    }

    /**
     * SubTitles 설정 불러오기
     *
     * @param context    Application context
     * @return SubTitles file
     */
    public static String getSubtitlesFile(Context context) {
        return getDefaultSharedPreferences(context).getString(KEY_SUBTITLES_FILE, "");
    }

    /**
     * Store whether subtitles are used
     *
     * @param context    Application context
     * @param useSubtitles Store whether subtitles are used
     */
    public static void setUseSubtitles(Context context, boolean useSubtitles) {
        PreferenceStore.get(context).putBoolean(KEY_USE_SUBTITLES, useSubtitles);
    }

    /**
     * Load whether subtitles are used
     *
     * @param context Application context
     * @return Whether subtitles are used
     */
    public static boolean getUseSubtitles(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_USE_SUBTITLES, false);
    }

    /**
     * Save subtitle track selection
     *
     * @param context       Application context
     * @param subtitlesTrack Store subtitle track selection
     */
    public static void setSubtitlesTrack(Context context, boolean subtitlesTrack) {
        PreferenceStore.get(context).putBoolean(KEY_SUBTITLES_TRACK, subtitlesTrack);
    }

    /**
     * Load subtitle track selection
     *
     * @param context Application context
     * @return Subtitle track selection
     */
    public static boolean getSubtitlesTrack(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_SUBTITLES_TRACK, true);
    }

    /**
     * Whether to use an earpiece
     *
     * @param context      Application context
     * @param headsetDetect Whether to use an earpiece
     */
    public static void setHeadsetDetect(Context context, boolean headsetDetect) {
        PreferenceStore.get(context).putBoolean(KEY_HEADSET_DETECT, headsetDetect);
    }

    /**
     * Load whether to use an earpiece
     *
     * @param context Application context
     * @return Whether to use an earpiece
     */
    public static boolean getHeadsetDetect(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_HEADSET_DETECT, false);
    }

    /**
     * Save the storage to use
     *
     * @param context     Application context
     * @param useExtSDCard Whether to use an external storage
     */
    public static void setUseExtSDCard(Context context, boolean useExtSDCard) {
        PreferenceStore.get(context).putBoolean(KEY_USE_EXT_SDCARD, useExtSDCard);
    }

    /**
     * Load the storage to use
     *
     * @param context Application context
     * @return useExtSDCard
     */
    public static boolean getUseExtSDCard(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_USE_EXT_SDCARD, false);
    }

    /**
     * Play video when screen goes off
     *
     * @param context            Application context
     * @param backGroundPlay Whether to turn off the screen and play in the background
     */
    public static void setScreenOffPlay(Context context, boolean backGroundPlay) {
        PreferenceStore.get(context).putBoolean(KEY_SCREEN_OFF_PLAY, backGroundPlay);
    }

    /**
     * Screen off state screen playback
     *
     * @param context Application context
     * @return Whether to play in the background when the screen is off
     */
    public static boolean getScreenOffPlay(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_SCREEN_OFF_PLAY, false);
    }

    /**
     * The video has been completed successfully.
     *
     * @param context      Application context
     * @param playFinished Automatic play completion
     */
    public static void setPlayEndAlert(Context context, boolean playFinished) {
        PreferenceStore.get(context).putBoolean(KEY_PLAY_END_ALERT, playFinished);
    }

    /**
     * The video has been completed successfully.
     *
     * @param context Application context
     * @return Automatic play completion
     */
    public static boolean getPlayEndAlert(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_PLAY_END_ALERT, true);
    }

    /**
     * Store playback rate information
     *
     * @param context Application context
     * @param playRate Playback rate value
     */
    public static void setPlayRate(Context context, float playRate) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PLAY_RATE, playRate);
        editor.apply();
    }

    /**
     * Play rate store
     *
     * @param context Application context
     * @return PlayRate value
     */
    public static float getPlayRate(Context context) {
        // The stored rate goes through Lib.formatRateString and is parsed back, so the caller gets
        // the formatted value, not the raw float. An unset rate gives 1.0.
        return Float.parseFloat(Lib.formatRateString(getDefaultSharedPreferences(context).getFloat(KEY_PLAY_RATE, 1f)));
    }

    /**
     * Fast-forward interval
     *
     * @param context     Application context
     * @param fastSeekTime Fast-forward interval
     */
    public static void setFastSeekTime(Context context, int fastSeekTime) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FAST_SEEK_TIME, fastSeekTime);
        editor.apply();
    }

    /**
     * 순방향 이동시간
     *
     * @param context      Application context
     * @return Fast-forward interval
     */
    public static int getFastSeekTime(Context context) {
        return getDefaultSharedPreferences(context).getInt(KEY_FAST_SEEK_TIME, 10);
    }

    /**
     * Save previous SSL box display mode available
     *
     * @param context Application context
     * @param sslMode Previous SSL mode
     */
    public static void setPreviousSSlMode(Context context, boolean sslMode) {
        PreferenceStore.get(context).putBoolean(KEY_PREVIOUS_SSL_MODE, sslMode);
    }

    /**
     * Loading previous SSL mode value
     *
     * @param context Application context
     * @return getPreviousMode
     */
    public static boolean getPreviousSSlMode(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_PREVIOUS_SSL_MODE, true);
    }

    /**
     * 회전 값 저장
     *
     * @param context Application context
     * @param rotation rotation
     */
    public static void setRotation(Context context, int rotation) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROTATION, rotation);
        editor.apply();
    }

    /**
     * 회전 값 불러오기
     *
     * @param context Application context
     * @return rotation value
     */
    public static int getRotation(Context context) {
        return getDefaultSharedPreferences(context).getInt(KEY_ROTATION, 0);
    }

    /**
     * 화면회전 모드 저장
     *
     * @param context Application context
     * @param rotationMode rotationMode
     */
    public static void setScreenRotationMode(Context context, int rotationMode) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_SCREEN_ROTATION_MODE, rotationMode);
        editor.apply();
    }

    /**
     * 화면회전 모드 불러오기
     *
     * @param context Application context
     * @return rotation value
     */
    public static int getScreenRotationMode(Context context) {
        // -1 means no rotation mode has been saved.
        return getDefaultSharedPreferences(context).getInt(KEY_SCREEN_ROTATION_MODE, -1);
    }

    /**
     * 홈버튼을 눌렀을 때 동영상을 종료 할 것인지 여부 저장
     *
     * @param context Application context
     * @param homeKey 홈버튼을 눌렀을 때 동영상을 종료 할 것인지 여부
     */
    public static void setHomeKeyClose(Context context, boolean homeKey) {
        PreferenceStore.get(context).putBoolean(KEY_HOME_KEY_CLOSE, homeKey);
    }

    /**
     * 홈버튼을 눌렀을 때 동영상을 종료 할 것인지 여부 불러오기
     *
     * @param context Application context
     * @return 홈버튼을 눌렀을 때 동영상을 종료 할 것인지 여부
     */
    public static boolean getHomeKeyClose(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(KEY_HOME_KEY_CLOSE, true);
    }

    /**
     * Window player 설정
     *
     * @param context Application context
     * @param windowPlayer Window player 사용 여부
     */
    public static void setWindowPlayer(Context context, boolean windowPlayer) {
        PreferenceStore.get(context).putBoolean(KEY_WINDOW_PLAYER, windowPlayer);
    }

    /**
     * 최대 다운로드 바이트 크기 저장
     *
     * @param context Application context
     * @param limitBytes 최대 다운로드 바이트
     */
    public static void setDownloadLimitBytes(Context context, long limitBytes) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Negative limits are clamped to 0, for example -1 is stored as 0.
        editor.putLong(KEY_LIMIT_DOWNLOAD_BYTES, Math.max(0L, limitBytes));
        editor.apply();
    }

    /**
     * 최대 다운로드 바이트 크기
     * @param context Application context
     *
     * @return long
     */
    public static long getDownloadLimitBytes(Context context) {
        // Reads a long when the key holds one. Otherwise it tries an int read and moves a positive
        // value over as a long. Zero, negative or unreadable values give 0.
        SharedPreferences preferences = getDefaultSharedPreferences(context);
        if (preferences.contains(KEY_LIMIT_DOWNLOAD_BYTES)) {
            try {
                return preferences.getLong(KEY_LIMIT_DOWNLOAD_BYTES, 0);
            } catch (ClassCastException notLong) {
                // Stored in the older int format; it is moved over below.
            }
        }
        try {
            // Here getInt can throw ClassCastException when the stored value has another type.
            // That case is ignored and the method falls through to 0.
            int migratedIntValue = preferences.getInt(KEY_LIMIT_DOWNLOAD_BYTES, 0);
            if (migratedIntValue > 0) {
                long migratedValue = migratedIntValue;
                // The key is removed and written again as a long in one edit, so the next call
                // reads it as a long, for example int 5000 becomes long 5000L.
                preferences.edit().remove(KEY_LIMIT_DOWNLOAD_BYTES).putLong(KEY_LIMIT_DOWNLOAD_BYTES, migratedValue).apply();
                return migratedValue;
            }
        } catch (ClassCastException ignore) {}
        return 0;
    }

    /**
     * Save video quality index
     */
    public static void setVideoQualityIndex(Context context, int index) {
        context.getSharedPreferences("video_prefs", 0)
                .edit()
                .putInt(KEY_VIDEO_QUALITY_INDEX, index)
                .apply();
    }

    public static int getVideoQualityIndex(Context context) {
        // -1 means no quality index has been saved. The value is in "video_prefs".
        return context.getSharedPreferences("video_prefs", 0)
                .getInt(KEY_VIDEO_QUALITY_INDEX, -1);
    }

    /** VOD 화질 설정 (low/mid/high, default mid) */
    public static void setVodQuality(Context context, String quality) {
        // A null quality is treated as mid before the switch, because switching on a null String
        // throws NullPointerException.
        String safe = quality == null ? VOD_MID : quality;
        // Any value outside low, mid and high is replaced with mid, so only those three are ever
        // stored.
        switch (safe) {
            case VOD_LOW:
            case VOD_MID:
            case VOD_HIGH:
                break;
            default:
                safe = VOD_MID;
        }
        PreferenceStore.get(context).putEncodedString(KEY_VOD_QUALITY, safe);
    }

    public static String getVodQuality(Context context) {
        String pref = PreferenceStore.get(context).getString(KEY_VOD_QUALITY, VOD_MID);
        // The read side checks the same three values again and falls back to mid, so a stored
        // value outside them still comes back as a known quality.
        if (!VOD_LOW.equals(pref) && !VOD_MID.equals(pref) && !VOD_HIGH.equals(pref)) {
            pref = VOD_MID;
        }
        return pref;
    }
}
