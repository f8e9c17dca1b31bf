/*
 * Opens the settings screen from the bottom bar's settings button and checks its controls: the
 * dark theme radio, the store update button and the hidden admin code entry. It also checks the
 * storage line when the download limit was stored as an int, and the window controls of the debug
 * log overlay. Each test starts from a dropped preference singleton and a fixed device id. Any
 * preference a test needs is seeded before openSettings, because the screen is built there.
 */
package kr.obdafen.middle.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.PreferenceStore;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;
import logviewer.LogViewerOverlay;

/** The settings screen from the bottom bar, and its debug log overlay. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    SettingsFragment settings;

    @Before
    public void device() {
        // a fresh install: no singleton of an earlier test's app
        PreferenceStore.instance = null;
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1f3c0e9b2d4e71");
    }

    void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_settings).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is read back as the last shown screen.
        settings = (SettingsFragment) main.getLastPaperCompat();
    }

    void tap(int id) {
        main.findViewById(id).performClick();
        // Idling after each click runs the work the click posted before the test checks its
        // result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void themeRadioUpdateButtonAndAdminCode() {
        openSettings();
        tap(R.id.rb_theme_dark);
        // The radio choice is stored at once and can be read back through ConfigurationManager.
        assertEquals("dark", ConfigurationManager.getThemeMode(app));
        tap(R.id.btn_update);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens a VIEW link whose data ends with the app's package name.
        assertTrue(store.getDataString().endsWith(app.getPackageName()));

        // eight taps on the version within the window ask for the admin code
        for (int i = 0; i < 8; i++) tap(R.id.btn_admin);
        // The code dialog is a DialogFragment tagged EDIT_TEXT_DIALOG; typing
        // SettingsFragment.ADMIN_CODE and confirming turns admin on and shows the admin section.
        DialogFragment code = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("EDIT_TEXT_DIALOG");
        ((EditText) code.getDialog().findViewById(R.id.et_input)).setText(SettingsFragment.ADMIN_CODE);
        ((AlertDialog) code.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ConfigurationManager.getIsAdmin(app));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_admin).getVisibility());
    }

    @Test
    public void downloadLimitStoredAsIntOpensAndShows() {
        // an older version kept the limit as an int
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("download_limit_bytes", 1 << 30).commit();
        openSettings();
        // 1 << 30 is 1073741824 bytes, and the screen is expected to show it as 1.0GB instead of
        // failing on the int value.
        String storage = ((TextView) main.findViewById(R.id.tv_usable_size)).getText().toString();
        assertTrue(storage, storage.contains("다운로드 용량 제한: 1.0GB"));
    }

    @Test
    public void logOverlayMinimizesRestoresGoesFullScreenDocksAndCloses() {
        // Admin is turned on before the screen is built.
        ConfigurationManager.setIsAdmin(app, true);
        openSettings();
        tap(R.id.sw_admin_log);
        LogViewerOverlay overlay = settings.logViewerManager;
        assertTrue(overlay.shown);
        WindowManager.LayoutParams params = overlay.layoutParams;
        // The height the overlay first opens with; restoring and docking are expected to return to
        // it.
        int half = params.height;

        overlay.overlayView.findViewById(R.id.btnMinimize).performClick();
        assertEquals(View.GONE, overlay.headerView.getVisibility());
        assertEquals(View.VISIBLE, overlay.dragImage.getVisibility());
        // When minimized, only the drag image shows, in a window 60 dp wide converted to pixels.
        assertEquals(LogViewerOverlay.dpToPx(60), params.width);
        overlay.dragImage.performClick();
        assertEquals(View.VISIBLE, overlay.headerView.getVisibility());
        assertEquals(half, params.height);

        overlay.overlayView.findViewById(R.id.btnFullScreen).performClick();
        // Full screen sets the height to MATCH_PARENT; docking then pins the overlay to the bottom
        // centre at the first height.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        overlay.overlayView.findViewById(R.id.btnDock).performClick();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(half, params.height);

        // closing from the overlay turns the settings switch off
        overlay.overlayView.findViewById(R.id.btnExit).performClick();
        ShadowLooper.idleMainLooper();
        // Closing hides the overlay and, after the idle, unchecks the settings switch.
        assertFalse(overlay.shown);
        assertFalse(((CompoundButton) main.findViewById(R.id.sw_admin_log)).isChecked());
    }
}
