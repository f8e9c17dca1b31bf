/*
 * Acts as the entry activity that forwards the received Intent's data URI to the player activity
 * and then finishes. It first stops in a detected virtual environment, clears a hardware-restore
 * flag, and drops intents without data. When auto-popup is enabled and overlays are not allowed,
 * it keeps the built player intent, asks through PlayerDialog, opens the system overlay settings
 * on a positive answer, and in onActivityResult launches the kept intent once permission exists.
 * The player class comes from a static registration shared by the whole process, with
 * MaxyPlayerActivity as the default.
 */
package kr.ixtevio.lib.zoneplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.core.StringUtils;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParser;
import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataParserListener;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.PlayerDialog;

/**
 * 플레이어 실행 진입점입니다.
 * 수신받은 Intent의 데이터로 플레이어 Activity를 실행합니다.
 */
public class CustomPlayer extends FragmentActivity implements BaseInterface, IntentDataParserListener, PlayerDialog.Listener {
    /**
     * Static, so one registration applies to every launch until it is replaced.
     */
    private static Class<?> CUSTOM_PLAYER_CLASS;

    /**
     * Holds the player intent only while waiting for the overlay-permission answer;
     * onActivityResult launches it.
     */
    private Intent pendingPlayerIntent;

    /**
     * 플레이어 클래스를 반환합니다.
     * 설정된 클래스가 없으면 MaxyPlayerActivity를 반환합니다.
     *
     * @return 플레이어 클래스.
     */
    public static <T extends Dog2Activity> Class<T> getPlayerClass() {
        // Without a registered class this falls back to MaxyPlayerActivity; the unchecked cast is
        // only as sound as what was registered.
        if (CUSTOM_PLAYER_CLASS != null) {
            return (Class<T>) CUSTOM_PLAYER_CLASS;
        }
        return (Class<T>) MaxyPlayerActivity.class;
    }

    /**
     * 플레이어 클래스를 설정합니다.
     *
     * @param clazz 설정 할 플레이어 클래스.
     */
    public static <T extends Dog2Activity> void setDogPlayerClass(Class<T> clazz) {
        CUSTOM_PLAYER_CLASS = clazz;
    }

    private void init() {

        // The activity finishes before the toast, which uses the application context so it still
        // shows.
        if (!Lib.checkVirtual()) {
            finish();
            Lib.toaster(getApplicationContext(), R.string.toast_detect_virtual);
            return;
        }

        ConfigurationManager.setRestoreHardwareSettings(getApplicationContext(), false);

        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        int decoderMode = ConfigurationManager.getDecoderMode(this);
        // 플레이어 기본 Scheme인 경우 플레이어 Activity를 실행한다
        if (StringUtils.equals(intent.getData().getScheme(), getString(R.string.scheme_player_base))) {
            Intent newIntent = new Intent(this, getPlayerClass());
            newIntent.setAction(Intent.ACTION_VIEW);
            // Limiting the package keeps the player intent resolved inside this app.
            newIntent.setPackage(getPackageName());
            newIntent.setData(intent.getData());
            if (shouldCheckOverlayPermission()
                    && !Settings.canDrawOverlays(getApplicationContext())) {
                pendingPlayerIntent = newIntent;
                dialogOverlayPermission();
                return;
            }
            startActivity(newIntent);
            finish();
            return;
        }

        Intent playerIntent;
        if (decoderMode == 0) {
            playerIntent = new Intent(this, CustomPlayer.getPlayerClass());
        } else {
            playerIntent = new Intent(this, CustomPlayer.getPlayerClass());
        }

        playerIntent.setAction(Intent.ACTION_VIEW);
        playerIntent.setPackage(getPackageName());
        playerIntent.setData(intent.getData());

        if (shouldCheckOverlayPermission()
                && !Settings.canDrawOverlays(getApplicationContext())) {
            pendingPlayerIntent = playerIntent;
            dialogOverlayPermission();
            return;
        }
        startActivity(playerIntent);

        finish();
    }

    /**
     * The overlay check only applies when the auto-popup setting is on.
     */
    private boolean shouldCheckOverlayPermission() {
        return PlayerSettings.instance().isAutoPopupOnPreparedEnabled();
    }

    /**
     * Opens the overlay-permission screen for this package; request code 9999 must match the check
     * in onActivityResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showOverlayPermissionWindow() {
        Intent drawOverlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));

        startActivityForResult(drawOverlayIntent, 9999);
    }

    private void dialogOverlayPermission() {
        // Skips showing a dialog fragment on an activity that is already closing.
        if (isFinishing()) {
            return;
        }

        PlayerDialog dialog = new PlayerDialog(PlayerDialog.STATE.DIALOG_OVERLAY_PERMISSION, this);
        dialog.show(getSupportFragmentManager(), "ZONEPLAYER_DIALOG");
    }

    @Override
    public void onDialog(PlayerDialog.STATE state, int id, int which) {
        // Only a which of 1 for the overlay prompt opens settings; any other answer finishes
        // without starting the player.
        if (state == PlayerDialog.STATE.DIALOG_OVERLAY_PERMISSION && which == 1) {
            showOverlayPermissionWindow();
        } else {
            finish();
        }
    }

    @Override
    public void onParseFail(int failMsg) {
        Lib.toaster(getApplicationContext(), "파싱 오류: " + failMsg, Toast.LENGTH_LONG);
    }

    /**
     * A resId of 1 is shown as a response error; every other value as a parse error.
     */
    @Override
    public void onParseMessage(int resId, String title) {
        if (resId == 1) {
            Lib.toaster(getApplicationContext(), "응답 오류: " + title, Toast.LENGTH_LONG);
        } else {
            Lib.toaster(getApplicationContext(), "파싱 오류: " + title, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the outcome, the activity finishes; without permission the player is not
        // started and a toast explains why.
        if (requestCode == 9999) {
            if (Settings.canDrawOverlays(this)) {
                if (pendingPlayerIntent != null) {
                    startActivity(pendingPlayerIntent);
                }
            } else {
                Lib.toaster(getApplicationContext(), "오버레이 권한이 필요합니다.", Toast.LENGTH_LONG);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Passing this as listener routes parse failures and messages to onParseFail and
     * onParseMessage.
     */
    private ZonePlayerData initData() {
        Intent intent = getIntent();
        IntentDataParser parser = IntentDataParser.instance(getApplicationContext(), intent, this);
        return (ZonePlayerData) parser.parseIntentData();
    }
}
