/*
 * Reports a learner's video playback progress to a learning-management endpoint as an HTTP GET
 * query string, and stores it in a local database instead when playing offline. start() schedules
 * a repeating Timer task. Each tick reads the player, records progress in the activity's local DB,
 * checks the use-time limit, builds the URL with makeLmsUrl and sends it, retrying when the
 * configured interval is over 30 seconds. stop() sends a closing report for the data given to
 * start() on a separate thread and cancels the timer. start() calls stop(CLOSE) first, so each
 * instance keeps at most one timer.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.biz.UserCallbackService;
import kr.ixtevio.lib.zoneplayer.data.LMSDTO;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.gui.download.LMSDBHelper;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.service.Debug;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;
import kr.ixtevio.lib.zoneplayer.widget.SubtitlesLangAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StringUtils;

/**
 * Listens for its own use-time-limit dialog, so that confirming the dialog closes the player
 * activity.
 */
public class UserLMSMod implements PlayerDialog.Listener {
    public static final String TAG = "UserLMSMod";
    private Yesterday2Activity activity;
    private ContentsDatabaseImpl cb;
    public UserLMSMod(Yesterday2Activity activity, ContentsDatabaseImpl cb) {
        this.activity = activity;
        this.cb = cb;
        mLastLMSSend = false;
    }

    /**
     * Data of the session begun by start(). stop() sends its closing report and then clears it, so
     * a second stop() sends nothing.
     */
    private ZonePlayerData lastData = null;
    /**
     * Repeating scheduler created by start(). It is null whenever no periodic reporting is active.
     */
    private Timer timer = null;
    private Handler handler = new Handler();

    /**
     * One-off report run on its own thread, used by stop() for the closing report. Player values
     * are read in the constructor, on the caller's thread, so the report reflects the moment it
     * was requested rather than when the thread runs.
     */
    public class SendSingleLMSData extends Thread {
        /**
         * Read by sendSingLMSData(); false means the thread is never started.
         */
        boolean enable = false;
        Yesterday2Activity activity;
        UserLMSMod userLMSMod;
        ZonePlayerData data;
        LmsMode mode;
        long duration, current, maxTime, studyTime;
        boolean isPlaying;
        float playbackSpeed;

        public SendSingleLMSData(Yesterday2Activity activity, UserLMSMod userLMSMod, ZonePlayerData data, LmsMode mode) {
            this.activity = activity;
            this.userLMSMod  = userLMSMod;
            this.data = data;
            this.mode = mode;
            DogPlayer player = activity.getPlayer();
            if(player == null) {
                enable = false;
            }
            if(data == null) {
                enable = false;
            }
            if(player != null) {
                this.duration = player.duration();
                this.current = player.currentTime();
                this.maxTime = player.getStudyMod().getMaxTime();
                this.studyTime = player.getStudyMod().getStudyTime();
                this.isPlaying = player.isPlaying();
                this.playbackSpeed = player.getPlaybackSpeed();
                // Sending needs a known duration and a position past zero. For example, duration
                // 600000 with current 0 leaves enable false, so a session stopped before playback
                // moved sends no closing report.
                if( (!(this.duration > 0 && this.current > 0) ) ) {
                    enable = false;
                } else {
                    enable = true;
                }
            }
        }
        @Override
        public void run() {
            UserStudyMod userStudyMod = activity.getUserStudyMod();
            // Offline playback of a download is stored locally with mode END and the thread ends;
            // errors while saving are swallowed. When offline but not playing a download, the code
            // carries on and attempts the network send.
            if (!Lib.isNetworkAvailable(activity.getApplicationContext())) {
                if (activity.isDownloadPlay()) {
                    try {
                        userLMSMod.saveLmsData(data, duration, current, LmsMode.END);
                    } catch (Exception e) {}
                    return;
                }
            }
            // Player times are divided by 1000 here while studyTime is passed unchanged; for
            // example, current 125999 becomes 125.
            activity.saveLMSInfoToLocalDB(duration/1000, current/1000, studyTime, maxTime/1000);
            if (data != null) {
                if (!StringUtils.isBlank(data.lmsURL)) {
                    // 스터디 히스토리 정보가 기입된 스터디 히스토리를 웹으로 전송한다.
                    String url = makeLmsUrl(data, duration, current, mode, isPlaying, playbackSpeed, maxTime);
                    // The study-history broadcast goes out only when the study time period is
                    // positive. The LMS request below is sent either way.
                    if (userStudyMod.getStudyTimePeriod() > 0) {
                        try {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("course-id", data.courseID);
                                json.put("lecture-id", data.lectureID);

                                json.put("base-time", userStudyMod.getNormalTime(data));
                                json.put("normal-time", userStudyMod.getNormalTime(data));
                                json.put("rate-time", userStudyMod.getRateTime(data));

                                json.put("current-position", current / 1000);
                                json.put("play-cur-time", current / 1000);
                                // Unlike the local DB call above, maxTime goes in undivided here,
                                // and a non-positive value becomes an empty string.
                                json.put("progress-time", (maxTime > 0) ? Long.toString(maxTime) : "");

                                json.put("bookmark-list", activity.makeBookmarkList());

                                json.put("is-playing", isPlaying);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UserCallbackService.sendActionStudyHistoryBroadcast(activity, json.toString());
                        } catch (Exception e) {}
                    }


                    int lmsTimeInt;
                    try {
                        // An empty lmsTime counts as 0, which selects the single-attempt path
                        // below.
                        lmsTimeInt = Integer.parseInt((data.lmsTime.isEmpty()) ? "0" : data.lmsTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        lmsTimeInt = 0;
                    }
                    // ignoreResponse is true, so any non-null reply counts as success and the
                    // server's failure code is not examined for this one-off report.
                    _onceLMSTimerTask2RunningMain(data, url, lmsTimeInt, true);
                }
            }
        }
    }
    /**
     * Returns false without starting a thread when the constructor disabled the report. stop()
     * does not retry in that case.
     */
    public boolean sendSingLMSData(ZonePlayerData data, LmsMode mode) {
        SendSingleLMSData sendSingleLMSData = new SendSingleLMSData(activity, this, data, mode);
        if(!sendSingleLMSData.enable)return false;
        sendSingleLMSData.start();
        return true;
    }

    private boolean mLastLMSSend = false;
    /**
     * Called when the server answers with the configured failure code. start() clears the flag
     * again.
     */
    public synchronized void cancelLastLMS() {
        mLastLMSSend = true;
    }

    /**
     * Timer task whose every tick runs one periodic report for the data it was scheduled with.
     */
    public class LMSTimerTask2 extends TimerTask {
        ZonePlayerData data;
        public LMSTimerTask2(ZonePlayerData data) {
            this.data = data;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public void run() {
            LMSTimerTask2Running(data);
        }
    }

    private boolean mFirstLmsSend;
    /**
     * Performs one periodic report on the Timer thread. Each early return skips the whole tick,
     * including the local DB save.
     */
    private void LMSTimerTask2Running(ZonePlayerData data) {
        final DogPlayer player = activity.getPlayer();
        if (data == null || StringUtils.isBlank(data.lmsURL))return;
        if(player == null)return;
        // Unless the settings ask for reports while paused, a paused player skips this tick.
        if(!PlayerSettings.instance().LMS_isSendLmsOnPause() && !player.isPlaying())return;

        long duration = player.duration();
        long current = player.currentTime();
        long studyTime = player.getStudyMod().getStudyTime();
        // Offline playback of a download or local file is stored locally with mode PLAY. Offline
        // streaming continues on and attempts the send.
        if (!Lib.isNetworkAvailable(activity.getApplicationContext())) {
            if (activity.isDownloadPlay() || player.isLocalFile()) {
                try {
                    saveLmsData(data, duration, current, LmsMode.PLAY);
                } catch (Exception e) {}
                return;
            }
        }
        // While the play-complete dialog is showing, ticks do nothing.
        if (activity.isPlayCompleteDialog())return;

        activity.saveLMSInfoToLocalDB(duration / 1000, current / 1000, studyTime, player.getStudyMod().getMaxTime() / 1000);

        // 사용시간 제한 구현
        // 아래 dialogUseTimeLimit() 부분
        if (isUseTimeLimit(data)) {
            // The tick runs on the Timer thread; the pause and the dialog belong on the UI thread.
            activity.runOnUiThread(() -> dialogUseTimeLimit(data.useLimitMessage));
            return;
        }

        // A null mode lets makeLmsUrl choose START or PLAY from mFirstLmsSend.
        final String url = makeLmsUrl(data, duration, current, null, player.isPlaying(), player.getPlaybackSpeed(), player.getStudyMod().getMaxTime());
        if (ConfigurationManager.getDebug(activity.getApplicationContext())) {
            Lib.log(url);
        }
        int lmsTimeInt;
		try {
            // An empty lmsTime throws NumberFormatException here and falls back to 0, the same
            // outcome as the one-off path.
            lmsTimeInt = Integer.parseInt(data.lmsTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            lmsTimeInt = 0;
        }

        // The flag is set after the URL is built, so the first tick of a session reports START and
        // later ticks report PLAY. This holds whether or not the first send succeeds.
        mFirstLmsSend = true;
        // ignoreResponse is false, so a configured failure code in the reply raises the DRM error
        // dialog.
        _onceLMSTimerTask2RunningMain(data, url, lmsTimeInt, false);
    }

    /**
     * Performs one GET; success means no exception and a non-null response. With ignoreResponse
     * false, a JSON reply whose code equals the configured failure code shows the DRM error dialog
     * (with the server message when present) and cancels the last report. That case still returns
     * true, so the caller clears study time. A reply that is not JSON is logged and also counts as
     * success.
     */
    private boolean _onceLMSTimerTask2Running(String url, String cookie, boolean ignoreResponse) {
        final UserDRMMod userDRMMod = activity.getUserDRMMod();

        int isErrorFlag = 0;
        String response = null;
        try {
            response = SafeNetwork.httpGet(activity, url, cookie);
        } catch (Exception ex) {
            ex.printStackTrace();
            isErrorFlag = 1;
        }
        if (ConfigurationManager.getDebug(activity.getApplicationContext())) {
            Lib.log(url);
            Lib.log("response: " + response);
        }
        if (Debug.isDebugable(activity)) {
            Log.v(TAG, "send lms url: " + url);
        }
        if (isErrorFlag == 0 && response != null) {

            if (ignoreResponse) {
                return true;
            }

            try {
                JSONObject rj = new JSONObject(response);
                boolean hasCode = rj.has("code");
                // has() is checked first because getString throws on a missing key.
                if (hasCode && rj.getString("code").equals(PlayerSettings.instance().getLMSTimerTaskCodeFalse())) {
                    if (rj.has("message")) {
                        userDRMMod.dialogDRMError(rj.getString("message"));
                    } else {
                        userDRMMod.dialogDRMError(null);
                    }
                    cancelLastLMS();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringUtils.contains(response, "1");
            return true;
        }
        return false;
    }

    /**
     * Sends url and, on success, clears accumulated study time. Intervals over 30 seconds get up
     * to five attempts one second apart: lmsTime 60 tries at most 5 times, while 30 or less tries
     * once. The sleeps block the calling thread, and Timer runs its tasks one at a time on one
     * thread, so a slow series of retries delays the next periodic tick.
     */
    private void _onceLMSTimerTask2RunningMain(ZonePlayerData data, String url, int lmsTimeInt, boolean ignoreResponse) {
        if (lmsTimeInt > 30) {
            for(int i=0;i<5;i++) {
                boolean success = _onceLMSTimerTask2Running(url, data.cookie, ignoreResponse);
                if(success) {
                    clearStudyTime(data);
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            boolean success = _onceLMSTimerTask2Running(url, data.cookie, ignoreResponse);
            if(success) {
                clearStudyTime(data);
            }
        }
    }

    /**
     * Clearing is controlled by a player setting; when it is off, nothing is reset here.
     */
    private void clearStudyTime(ZonePlayerData data) {
        if(PlayerSettings.instance().getStudyTimeListenerIsClearAfterSended()) {
            // 스터디 히스토리 누적치 초기화
            activity.getUserStudyMod().clearStudyTime(data);
        }
    }

    /**
     * Appends the report parameters to data.lmsURL. Times are whole seconds from integer division,
     * so 125999 ms gives 125; progress-time carries maxTime undivided, or nothing when it is not
     * positive. Some values appear twice under different names: id as lms-id and lmsauthid, the
     * device UUID as deviceinfo and device-id, and the normal time as normal-time and base-time.
     */
    private String makeLmsUrl(ZonePlayerData data, long duration, long current, LmsMode mode, boolean isPlaying, float playbackSpeed, long maxTime) {
        UserStudyMod userStudyMod = activity.getUserStudyMod();
        String rate;
        rate = Lib.formatRateString(playbackSpeed);
        String sourceTitle;
        String languageTitle;
        String maxTimeString = "";
        if(maxTime > 0) {
            maxTimeString = Long.toString(maxTime);
        }
        // Picks the separator so the parameters extend any existing query. A path like /lms gets
        // ?site-id=..., while /lms?a=1 gets &site-id=....
        String replaceKey = "?";
        if (data.lmsURL.contains("?")) {
            replaceKey = "&";
        }
        // 파라미터 값의 특수문자를 인코딩해서 전송처리함
        String id;
        if (ZonePlayerData.isNotBlank(data.lmsID)) {
            try {
                id = URLEncoder.encode(""+data.lmsID, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                id = data.lmsID+"";
            }
        } else {
            id = "";
        }
        String lmsKey;
        if(StringUtils.isNotBlank(data.lmsKey)) {
            lmsKey = data.lmsKey;
        }
        else {
            // Without an lmsKey, the current local time in the yyyyMMddHHmmss pattern (14 digits)
            // is used as the key, so it changes every second.
            lmsKey = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        String extInfo;
        if (StringUtils.isNotBlank(data.extInfo)) {
            try {
                extInfo = URLEncoder.encode(data.extInfo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                extInfo = data.extInfo;
            }
        } else {
            extInfo = "";
        }
        int videoQualityIndex = data.getVideoQualityIndex();
        // A video quality title is sent only when the selected quality index lies within the
        // source list; otherwise the parameter is empty.
        if (data.arrayListMrl.size() > videoQualityIndex) {
            if (StringUtils.isNotBlank(PlayerSettings.instance().getPlayerSourceTitle(activity, data, TitleType.NORMAL))) {
                try {
                    sourceTitle = URLEncoder.encode(PlayerSettings.instance().getPlayerSourceTitle(activity, data, TitleType.NORMAL), "UTF-8");
                } catch (Exception e) {
                    sourceTitle = "";
                }
            } else {
                sourceTitle = "";
            }
        } else {
            sourceTitle = "";
        }
        // The subtitle title is the adapter's item at the current subtitles index, URL-encoded, or
        // empty when that item is blank.
        SubtitlesLangAdapter adapter = this.activity.getSubtitleMod().getSubtitlesAdapter();
        if (StringUtils.isNotBlank(adapter.getItem(data.subtitlesIndex))) {
            try {
                languageTitle = URLEncoder.encode(adapter.getItem(data.subtitlesIndex), "UTF-8");
            } catch (Exception e) {
                languageTitle = "";
            }
        } else {
            languageTitle = "";
        }

        String strMode;
        // An explicit mode wins; the timer path passes null.
        if (mode != null) {
            strMode = mode.getValue();
        } else {
            if(mFirstLmsSend) {
                strMode = LmsMode.PLAY.getValue();
            }
            else {
                strMode = LmsMode.START.getValue();
            }
        }
        String deviceinfo = Lib.getDeviceUUID(this.activity.getApplicationContext());
        String videoBookMarkInfo = this.activity.makeBookmarkList();

        return        data.lmsURL + replaceKey +
                "site-id="      +  data.siteID     + "&user-id="  +  data.userID + "&lms-id="  + id +
                "&lmsauthid="   + id               + "&lms-key="  +  lmsKey      + "&ext-info="  + extInfo + "&deviceinfo="   + deviceinfo + "&device-id="    + deviceinfo +
                "&device-model=" +  Lib.getModelName() + "&device-os=" +  "Android"  +  "&os-version="+ Lib.getOsName() + "&app-version="+ Lib.getAppVersionName(activity.getApplicationContext()) +
                "&status="     +  "1"   + "&mode=" + strMode  + "&time-stamp=" +  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) +
                "&duration-time="+ String.valueOf(duration/1000) + "&play-cur-time=" + String.valueOf(current/1000) + "&current-position="+ String.valueOf(current/1000)+
                "&normal-time="+ String.valueOf(userStudyMod.getNormalTime(data)) +
                "&base-time="+ String.valueOf(userStudyMod.getNormalTime(data)) +
                "&rate-time="  + String.valueOf(userStudyMod.getRateTime(data)) + "&bookmark-list="+ videoBookMarkInfo +
                "&rate="       + rate  + "&video-quality=" + sourceTitle  + "&subtitles-title="+ languageTitle +
                "&course-id="  + data.courseID + "&lecture-id="  + data.lectureID +
                "&is-playing=" + isPlaying +
                "&progress-time="  + maxTimeString;
    }


    /**
     * Divides studyTime by 60 as a float and returns true only when a positive limitUseTime is
     * strictly below that value. For example, a limit of 30 with studyTime 1830 gives 30.5 and
     * true, while 1800 gives exactly 30.0 and false. A limit of 0 or less disables the check, and
     * a missing player means no limit.
     */
    public boolean isUseTimeLimit(ZonePlayerData data) {
        DogPlayer player = activity.getPlayer();
        if(player == null)return false;
        long studyTime = player.getStudyMod().getStudyTime();
        float minute = studyTime / (float)60;

        // 사용자수강시간(limitUseTime) 제한 구현
        if (data.limitUseTime > 0 && data.limitUseTime < minute) {
            return true;
        }
        return false;
    }

    /**
     * Pauses playback and shows a dialog with this object as its listener, so confirming the
     * dialog reaches onDialog. A blank message falls back to a string resource, and nothing
     * happens once the activity is finishing.
     */
    public void dialogUseTimeLimit(String message) {
        final DogPlayerImpl player = activity.getPlayer();
        if (activity.isFinishing())return;
        if(player!=null) {
            player.pause();
        }
        if(StringUtils.isBlank(message))message= activity.getString(R.string.dialog_use_time_limit);
        PlayerDialog.STATE state = PlayerDialog.STATE.DIALOG_USE_TIME_LIMIT;
        PlayerDialog f = new PlayerDialog(state, -1, message, this);
        f.show(activity.getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
    }

    @Override
    public void onDialog(PlayerDialog.STATE state, int firstClickType, int ex) {
        switch (state) {
            case DIALOG_USE_TIME_LIMIT:
                activity.finishActivity();
                break;
        }
    }

    /**
     * Stores one report as an LMSDTO in the local LMS database instead of sending it. Times are
     * truncated to whole seconds as int, so 125999 ms gives 125. mode must be non-null because its
     * value is read, and nothing is saved without a player.
     */
    public void saveLmsData(ZonePlayerData data, long duration, long current, LmsMode mode) {
        UserStudyMod userStudyMod = activity.getUserStudyMod();
        DogPlayer player = activity.getPlayer();
        if (player == null)return;
        long maxTime = player.getStudyMod().getMaxTime();

        LMSDTO dto = new LMSDTO();
        dto.setLmsID(-1);
        dto.setPlayMode(mode.getValue());
        dto.setSiteId(data.siteID);
        dto.setUserId(data.userID);
        dto.setCourseId(data.courseID);
        dto.setLectureId(data.lectureID);
        dto.setLmsUrl(data.lmsURL);
        dto.setLmsTime(data.lmsTime);
        dto.setExtInfo(data.extInfo);
        dto.setDurationTime((int)(duration / 1000));
        dto.setCurrentTime((int)(current / 1000));
        dto.setProgressTime((int)(maxTime / 1000));
        dto.setNormalTime(userStudyMod.getNormalTime(data));
        dto.setRateTime(userStudyMod.getRateTime(data));
        dto.setBookmarkList(activity.makeBookmarkList());
        dto.setIndexList(activity.makeIndexList());
        // The rate is the raw float as text, so 1.5f gives "1.5", whereas makeLmsUrl formats it
        // through Lib.formatRateString.
        dto.setRate(String.valueOf(player.getPlaybackSpeed()));
        dto.setVideoQuality(PlayerSettings.instance().getPlayerSourceTitle(activity, data, TitleType.NORMAL));
        dto.setSubtitlesTitle(activity.getSubtitleMod().getSubtitlesAdapter().getItem(data.subtitlesIndex));
        dto.setDeviceInfo(Lib.getDeviceUUID(activity.getApplicationContext()));
        dto.setEndTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));

        if (ConfigurationManager.getDebug(activity.getApplicationContext())) {
            Lib.log(dto.toString());
        }
        // The returned id is used only for debug logging.
        int resId = LMSDBHelper.with(activity.getApplicationContext()).insert(dto);
        if (ConfigurationManager.getDebug(activity.getApplicationContext())) {
            Lib.log("LMSDBHelper.insert: " + resId);
        }
    }

    /**
     * Begins a reporting session. stop(CLOSE) first sends a closing report for any previous data
     * and cancels its timer. The flags are then reset, and data becomes lastData even when no
     * timer is scheduled, so a later stop() still sends a closing report.
     */
    public synchronized void start(@NonNull ZonePlayerData data) {
        stop(LmsMode.CLOSE);
        int lmsTimeInt;
        this.lastData = data;
        mFirstLmsSend = false;
        mLastLMSSend = false;
        // Periodic reporting needs an lmsTime that is neither blank nor "0". A non-numeric value
        // parses to 0 and schedules nothing.
        if (StringUtils.isNotBlank(data.lmsTime) && !StringUtils.equals(data.lmsTime, "0")) {
            try {
                lmsTimeInt = Integer.parseInt(data.lmsTime.trim());
            } catch (java.lang.NumberFormatException e) {
                lmsTimeInt = 0;
            }
            if(lmsTimeInt == 0)return;
            timer = new Timer();
            // Intervals under 10 seconds, negatives included, are raised to 10: "5" gives a 10000
            // ms period and "60" gives 60000 ms. The first tick runs at once, with delay 0.
            lmsTimeInt = (lmsTimeInt < 10) ? 10:lmsTimeInt;
            timer.schedule(new LMSTimerTask2(data), 0, lmsTimeInt * 1000);
        }
    }

    /**
     * Ends a session by sending a one-off report with the given mode for lastData on its own
     * thread, then cancelling the timer. Timer.cancel does not interrupt a tick that is already
     * running, so one more periodic send may finish after this returns.
     */
    public synchronized void stop(LmsMode mode) {
        if(lastData != null) {
            sendSingLMSData(lastData, mode);
            lastData = null;
            mLastLMSSend = true;
        }
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
