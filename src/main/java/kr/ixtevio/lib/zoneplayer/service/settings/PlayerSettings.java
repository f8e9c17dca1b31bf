/*
 * Supplies the player library's default behaviour as overridable methods, mostly fixed flags,
 * texts, timings and resource ids. A few methods build objects: the player engine, the
 * end-of-lecture dialog message, the next or previous item and the foreground-service notification
 * pieces. An app installs one instance, usually a subclass, through instance(settings); the first
 * non-null one wins, and instance() returns null before that. Other code reads values from the
 * singleton; for example, NetworkStateReceiver takes getWaitTimeForNoneNetwork and
 * getEnableWifiRSS. The static notify methods let players report completion and destruction to the
 * installed settings without holding a reference.
 */
package kr.ixtevio.lib.zoneplayer.service.settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import dialog.DialogBuilder;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.util.StringUtil;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Yesterday2Activity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle.SubtitleSettings;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.ExoPlayer2;
import kr.ixtevio.lib.zoneplayer.service.player.ExoPlayer3;
import kr.ixtevio.lib.zoneplayer.service.popupplayer.PopupSizeType;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver.NetworkState;
import kr.ixtevio.lib.zoneplayer.service.state.TitleType;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;

public class PlayerSettings {

    /**
     * Starts at INIT and afterwards holds whatever onChangeNetworkState last stored; the airplane
     * flag below works the same way.
     */
    private NetworkState networkState = NetworkState.INIT;
    private boolean isAirplaneMode = false;

    private static PlayerSettings INSTANCE;

    public static synchronized PlayerSettings instance() {
        return INSTANCE;
    }

    /**
     * Reads the singleton without taking the class lock; with nothing installed, the event is
     * dropped.
     */
    public static void notifyPlayerCompleted(ZonePlayerData contentsData) {
        PlayerSettings settings = INSTANCE;
        if (settings != null) {
            settings.onPlayerCompleted(contentsData);
        }
    }

    public static void notifyPlayerDestroy(ZonePlayerData contentsData) {
        PlayerSettings settings = INSTANCE;
        if (settings != null) {
            settings.onPlayerDestroy(contentsData);
        }
    }

    /**
     * The first non-null settings installed wins; later calls return it and ignore their argument.
     */
    public static synchronized PlayerSettings instance(PlayerSettings playerSettings) {
        if (INSTANCE == null) {
            INSTANCE = playerSettings;
        }
        return INSTANCE;
    }

    /**
     * ExoPlayer3 is chosen only above API 33, and only for models outside the three listed,
     * matched case-insensitively. For example, a SM-T290 on API 34 and any device on API 33 both
     * get ExoPlayer2.
     */
    public DogPlayer createDogPlayer(Context context, boolean isIgnoreContentTypeOfZonePlayerData) {
        int android_api_level_max_where_apply_exoplayer2 = 33;
        String model = Build.MODEL;
        // these models always use ExoPlayer2
        if (!"SM-T290".equalsIgnoreCase(model)
                && !"SM-T295N".equalsIgnoreCase(model)
                && !"TB-X104F".equalsIgnoreCase(model)
                && Build.VERSION.SDK_INT > android_api_level_max_where_apply_exoplayer2) {
            return new ExoPlayer3(context, isIgnoreContentTypeOfZonePlayerData);
        }
        return new ExoPlayer2(context, isIgnoreContentTypeOfZonePlayerData);
    }

    public boolean getSolahActivityDefault() {
        return true;
    }

    /**
     * @return max value for seek to
     */
    public int getMaxValueForSeekTo() {
        return 3000;
    }

    /**
     * @return 처음부터 재생 하기
     */
    public boolean isReplayFirst() {
        return true;
    }

    public boolean isUseBookmark() {
        return true;
    }

    public boolean isPlayCompleteAgain() {
        return true;
    }

    public void onChangeNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }

    public void onChangeAirplaneMode(boolean isAirplaneMode) {
        this.isAirplaneMode = isAirplaneMode;
    }

    public boolean getAutoNextMediaSourceWithoutDialog() {
        return false;
    }

    /**
     * By default the error is shown as a dialog on the given activity.
     */
    public void onParseMessage(int errorCode, String message, Yesterday2Activity yesterday2Activity) {
        yesterday2Activity.dialogError(errorCode, message);
    }

    public String getDialogPlayContinueMessage(Context context, ZonePlayerData zoneData, String endMsg) {
        return null;
    }

    public DialogBuilder getEndReachedDialogMessage(Dog2Activity player, ZonePlayerData playingData, DialogBuilder dialogBuilder) {
        // When StringUtil.isNotBlank accepts nextData and it is not the literal "end",
        // dialog_message_end_reached is used; otherwise dialog_message_end_lecture is used, so
        // "end" marks the last lecture.
        if (StringUtil.isNotBlank(playingData.nextData) && !playingData.nextData.equals("end")) {
            return dialogBuilder.setMessage(player.getString(R.string.dialog_message_end_reached));
        }
        return dialogBuilder.setMessage(player.getString(R.string.dialog_message_end_lecture));
    }

    public String getPlayerSourceTitle(Context context, ZonePlayerData playerData, TitleType titleType) {
        // The default ignores context and titleType and returns the data's own play title.
        return playerData._getPlayTitle();
    }

    public String getIndexColor() {
        // Six hex digits without a leading '#'.
        return "1788da";
    }

    public int getTextBackgroundColor() {
        return 0;
    }

    public boolean getUseHDMIReceiver() {
        return true;
    }

    public boolean isDebugLog() {
        return true;
    }

    public boolean isUserAuthMod() {
        return true;
    }

    public boolean isVisibleSkipSetting() {
        return true;
    }


    public boolean isAutoIncrementSipTime(Context context) {
        return false;
    }

    public boolean getBackgroundClose() {
        return false;
    }

    public boolean cantDeleteMediaNotification() {
        return true;
    }

    public boolean isAlwaysShowNotification() {
        return true;
    }

    public boolean getUseBrightness() {
        return false;
    }

    //DRM 관련 로직 및 처리
    public boolean getUseDialogDRMError() {
        return false;
    }

    public int getValueDialogDRMError() {
        return 2;
    }

    public boolean isBookmarkWebMod() {
        return false;
    }

    public boolean getUsePopupPlayerMenu() {
        return true;
    }

    public boolean getUseSoundPlayerMenu() {
        return true;
    }

    public boolean getUseMediaRounter() {
        return true;
    }

    public Drawable getDefaultPreroll() {
        return null;
    }

    public boolean getAllowDataNetworkDefault() {
        return true;
    }

    public SubtitleSettings getIsSubtitleSize() {
        return new SubtitleSettings(true);
    }

    public SubtitleSettings getSubtitleSettings() {
        return new SubtitleSettings(10, 22, 14, 1, true);
    }

    public int getPopupFinishType() {
        return 1;
    }

    public String getParsePlayDataDecode() {
        return "UTF-8";
    }

    public ZonePlayerData getNextPlayerData(Dog2Activity player, ZonePlayerData playingData, String playData, PlayerStarter.NextPreviousType type) {
        // PlayerStarter builds the request string for the chosen direction from the playing item.
        // IntentDataParser then parses it together with playData into the new item.
        return IntentDataParser.instance(player).parseRequestContents(playData, PlayerStarter.getNextPrevPlayerString(playingData, type));
    }

    public int getOverlayTimeoutOfKeyboard() {
        return 2000;
    }

    public int getRepeatStartDrawable() {
        return R.drawable.ic_repeat_03;
    }

    public int getRepeatCompleteDrawable() {
        return R.drawable.ic_repeat_02;
    }

    public int getRepeatNoneDrawable() {
        return R.drawable.ic_repeat_01;
    }

    /**
     * Milliseconds NetworkStateReceiver waits before reporting a lost network, since it passes
     * this value to Handler.postDelayed.
     */
    public int getWaitTimeForNoneNetwork() {
        return 5000;
    }

    /**
     * NetworkStateReceiver treats Wi-Fi readings at or above this value as usable and lower ones
     * as no network.
     */
    public int getEnableWifiRSS() {
        return -75;
    }

    public int getWaitTimeForNetwork() {
        return 5000;
    }

    public int getWaitTimeForRetryOnError() {
        return 500;
    }

    public boolean getMoreMenuQuality() {
        return false;
    }

    public int getStudyTimeListenerMinPeriod() {
        return 9;
    }

    public int getStudyTimeListenerPeriod() {
        return 0;
    }

    public boolean getStudyTimeListenerIsClearAfterSended() {
        return true;
    }

    public String getLMSTimerTaskCodeFalse() {
        return "-1";
    }

    public int getFixOrientation() {
        return 0;
    }

    public int getWebFullOrientation(HostActivity hostActivity) {
        // The default keeps whatever orientation the host activity currently requests.
        return hostActivity.getRequestedOrientation();
    }

    public PopupSizeType getPopupSizeType() {
        return PopupSizeType.SIZE_NORMAL;
    }

    public int getMediaButtonType() {
        return 0;
    }

    public static enum SendTimeType {
        SECONDS, MINUTES
    }

    public SendTimeType getStudyTimeListenerSendTimeType() {
        return SendTimeType.SECONDS;
    }

    public static enum TimeDisplayType {
        NORMAL(0), EXTENDS(1), EXTENDS_LIKE_EBS(2);

        private final int value;

        private TimeDisplayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public TimeDisplayType getTimeDisplayType() {
        return TimeDisplayType.EXTENDS;
    }

    public static enum CustomVersionType {
        KG(0), NORMAL(1);

        private final int value;

        private CustomVersionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public CustomVersionType getCustomVersionType() {
        return CustomVersionType.NORMAL;
    }

    public String getImageMp3PramKey() {
        return "image-url";
    }

    public String getDeviceInfo(Context context, String param) {
        // The param argument is ignored; the value comes from Lib.getDeviceUUID.
        return Lib.getDeviceUUID(context);
    }

    /**
     * Does nothing by default.
     */
    public void getProgressBarColors(Context context, BaseSeekBar baseSeekBar) {
    }

    public boolean LMS_isSendLmsOnPause() {
        return false;
    }

    /**
     * Each of these three getters returns a library string resource as a button label for the
     * end-reached dialog; override one to change that text.
     */
    public String getResourceStringOfDialogEndReachedAtPlayNextBtn(Context context) {
        return context.getString(R.string.play_next);
    }

    public String getResourceStringOfDialogEndReachedAtReplayFirstBtn(Context context) {
        return context.getString(R.string.replay_first);
    }

    public String getResourceStringOfDialogEndReachedAtCloseBtn(Context context) {
        return context.getString(R.string.play_close);
    }

    /**
     * Empty by default; reached through notifyPlayerCompleted, as onPlayerDestroy is reached
     * through notifyPlayerDestroy.
     */
    public void onPlayerCompleted(ZonePlayerData contentsData) {
    }

    public void onPlayerDestroy(ZonePlayerData contentsData) {
    }

    /**
     * Synchronized on the settings object; the default offers no custom view and returns null.
     */
    public synchronized View customPlayerView(Dog2Activity customActivity) {
        return null;
    }


    public boolean isInitSpeedOnSetSource() {
        return false;
    }


    public boolean isAutoPopupOnPreparedEnabled() {
        return false;
    }

    public View getCustomMoreLayoutView(Dog2Activity player) {
        // Inflated without a parent, so the root's layout parameters are not applied until the
        // view is attached.
        return LayoutInflater.from(player).inflate(R.layout.layout_more_menu, null);
    }

    public boolean getUsePlayMode() {
        return false;
    }


    public boolean getParseDownloadPlayDataIsCert() {
        return true;
    }


    public String getForegroundServiceAppName(Context applicationContext) {
        // Uses the application label resolved through the package manager.
        return applicationContext.getApplicationInfo().loadLabel(applicationContext.getPackageManager()).toString();
    }


    public String getForegroundServiceAppContents(Context applicationContext) {
        return applicationContext.getString(R.string.foreground_service_app_contents);
    }


    public int getForegroundServiceAppIcon(Context applicationContext) {
        // The icon resource declared for the application, which is 0 if none is set.
        return applicationContext.getApplicationInfo().icon;
    }

    public PendingIntent getForegroundServiceAppIntent(Context applicationContext) {
        // The extra marks an open from the status bar, and CLEAR_TOP with SINGLE_TOP bring back an
        // existing activity instance instead of stacking a new one.
        Intent intent = new Intent(applicationContext, MaxyPlayerActivity.class);
        intent.putExtra("INTENT_FROM_STATUS_BAR", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 onward unless mutability
        // is requested. With request code 0 and FLAG_UPDATE_CURRENT, every call updates the same
        // PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(applicationContext, 0, intent, flags);
    }

    public boolean getUseParseDRMPlainResponse() {
        return false;
    }
}
