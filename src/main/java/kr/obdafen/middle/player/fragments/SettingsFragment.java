/*
 * Runs a settings screen. It reads stored preferences into switches, radio groups and a
 * download-limit seek bar, and writes each change back as the user makes it. onCreateView builds
 * the view once through initView and caches it in mRootView. initView restores every control and
 * attaches this fragment or helper listener objects as the change handlers. VOD quality is kept in
 * step with a server: it is fetched on a worker thread at each onResume and applied on the UI
 * thread, and it is uploaded at onPause only when the user changed it (qualityDirty). Theme
 * changes and the login check both go through the home fragment's WebView. A timed tap sequence on
 * the admin button opens a code dialog that turns admin mode on or off, and admin mode exposes
 * extra switches and a log viewer overlay.
 */
package kr.obdafen.middle.player.fragments;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.radiobutton.MaterialRadioButton;

import pellabex.android.solah.sys.fragment.SolahFragment;

import app.core.PreferenceStore;
import app.core.StringUtils;
import app.history.HistoryEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import host.HostActivity;
import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.data.BaseInterface;
import kr.ixtevio.lib.zoneplayer.gui.download.ContentFileManager;
import kr.ixtevio.lib.zoneplayer.gui.download.DownloadService4;
import kr.ixtevio.lib.zoneplayer.gui.scene.webview.UserWebFragment;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.EditTextDialogListener;
import kr.ixtevio.lib.zoneplayer.interfaces.SingleChoiceDialogListener;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.SettingsFragmentIntent;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.ixtevio.lib.zoneplayer.widget.EditTextDialog;
import kr.ixtevio.lib.zoneplayer.widget.SingleChoiceDialog;

import logviewer.LogLineAdapter;
import logviewer.LogViewerClickListener;
import logviewer.LogViewerOverlay;

import org.json.JSONObject;

import lookup.FragmentEntry;
import kr.obdafen.middle.fcm.SendFCMToken;

/**
 * The fragment is the shared change listener for most switches and the text-dialog listener.
 * Handlers tell controls apart by object identity, so each control field must hold the exact view
 * found in mRootView.
 */
public class SettingsFragment extends SolahFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BaseInterface, SingleChoiceDialogListener, EditTextDialogListener{

    Button btnUpdate;
    View btnAdmin;
    TextView tvVersion;
    Toast toastAdminMode;
    /**
     * True once the first admin-button tap has armed the sequence. It stays true until
     * resetAdminModeHandler clears it.
     */
    boolean isAdminModeTry;
    /**
     * Counts taps after the arming tap. The admin dialog opens when the next tap would bring it to
     * OK_ADMIN_MODE.
     */
    int countAdminModeTryTouch;
    /**
     * Threshold checked by countAdminModeTryCheckOver. With the arming tap, eight taps in total
     * are needed before the dialog appears.
     */
    static final int OK_ADMIN_MODE = 7;
    /**
     * Compared directly with the text typed into the admin dialog and the log overlay password
     * field. It is also passed to Lib.getAdminCode together with the device UUID to derive a
     * second accepted code.
     */
    static final String ADMIN_CODE = "ADMIN_CODE_PLACEHOLDER";
    SwitchCompat swDebug;

    private View offPip;
    private View offPush;
    private View offUseCell;
    private View onUseCell;
    private SwitchCompat swPush;
    private SwitchCompat swPip;
    private View viewDecoder;
    private SwitchCompat swToast;
    private View onToast;
    private View offToast;
    private RadioGroup rgTheme;
    private MaterialRadioButton rbThemeSystem;
    private MaterialRadioButton rbThemeLight;
    private MaterialRadioButton rbThemeDark;
    private RadioGroup rgQuality;
    private MaterialRadioButton rbQualityHigh;
    private MaterialRadioButton rbQualityNormal;
    private MaterialRadioButton rbQualityLow;
    private SwitchCompat swBackgroundPlay;
    private View onBackgroundPlay;
    private View offBackgroundPlay;
    private View onPip;
    private View onPush;
    private SwitchCompat swMiracastAllow;
    private SwitchCompat swAutoLogin;
    private SwitchCompat swUseCell;
    private SwitchCompat swAdminLog;
    private SwitchCompat swCaptureAllow;
    private SwitchCompat swPlayRate4x;
    private SwitchCompat swDRMAuthOK;
    private TextView tvUsableSize;
    private SeekBar sbLimit;
    private Button btnLimitApply;
    private TextView tvLimitHint;
    private TextView tvDecoder;
    private TextView tvStorage;
    private View viewAdmin;
    private View btnEditExtra;
    private View btnWithdraw;

    /**
     * Clears the whole tap sequence when the delayed RESET_ADMIN_MODE message arrives. doAdminMode
     * posts that message once, on the arming tap, so the window runs from the first tap and not
     * from the latest one.
     */
    @SuppressLint("HandlerLeak")
    private Handler resetAdminModeHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == RESET_ADMIN_MODE){
                isAdminModeTry = false;
                countAdminModeTryTouch = 0;
            }
        }
    };
    static final int RESET_ADMIN_MODE = 0;
    /**
     * Length in milliseconds of the admin tap window. All taps must fall within 4 seconds of the
     * arming tap.
     */
    static final int RESET_TIME = 4000;

    /**
     * Cached root view. onCreateView returns it as is while it is non-null, and onDestroy clears
     * it so the next creation rebuilds everything.
     */
    private View mRootView = null;

    /**
     * One seek-bar step equals a quarter gigabyte, so progress 4 means 1 GB and progress 0 means
     * no limit.
     */
    private static final float STEP_GB  = 0.25f;
    /**
     * Upper bound for the seek bar whatever the free space is. At 0.25 GB per step this allows at
     * most 1024 steps.
     */
    private static final float HARD_CAP_GB = 256f;
    /**
     * Binary gigabyte, 1024³ = 1073741824 bytes. It is used both to turn bytes into GB for display
     * and GB back into bytes for storage.
     */
    private static final float BYTES_PER_GB = 1024f * 1024f * 1024f;

    /**
     * True while the seek bar shows a value that has not been applied yet. markPending keeps it in
     * step with the Apply button's enabled state.
     */
    private boolean pendingChange = false;

    /**
     * Set whenever the quality radio group reports a change. sendVodQualityToServer uploads only
     * when it is set, and applyServerQuality clears it.
     */
    private boolean qualityDirty = false;

    MainActivity activity = null;

    /**
     * Created lazily in onCreateView before initView runs, because initView registers a listener
     * on it and the admin-log switch handler reads and fills its fields.
     */
    LogViewerOverlay logViewerManager = null;

    public SettingsFragment() {
    }

    /**
     * Passes the host activity to the base class. getSolahActivity later returns it and the code
     * casts it to MainActivity.
     */
    public SettingsFragment(HostActivity activity) {
        super(activity);
    }

    /**
     * Returns an intent-style builder bound to this fragment class. Callers open the screen
     * through it instead of calling the constructor themselves.
     */
    public static SettingsFragmentIntent build(HostActivity activity) {
        return new SettingsFragmentIntent(activity, SettingsFragment.class);
    }


    /**
     * A checkedId of -1 means the group was cleared, and it is ignored. The normal button and any
     * unknown id map to "mid". The choice is saved at once, but it only reaches the server when
     * onPause finds qualityDirty set.
     */
    private void onQualityChanged(RadioGroup group, int checkedId) {
        if (checkedId == -1) return;
        String quality = "mid";
        if (checkedId == R.id.rb_quality_high){
            quality = "high";
        } else if (checkedId == R.id.rb_quality_low){
            quality = "low";
        }

        ConfigurationManager.setVodQuality(getSolahActivity(), quality);
        qualityDirty = true;
    }

    /**
     * Looks one tap ahead. For example, with 6 counted taps, 6 + 1 >= 7 is true, so this tap opens
     * the dialog instead of showing another countdown.
     */
    private boolean countAdminModeTryCheckOver(){
        if (this.countAdminModeTryTouch + 1 >= OK_ADMIN_MODE){
            return true;
        }
        return false;
    }

    /**
     * Trace: the arming tap does not count. Taps two to seven raise the count from 1 to 6, and the
     * toast shows 6 down to 1 remaining. On tap eight the check passes and the count reaches 7.
     * Without a fragment manager the tap is dropped and not counted.
     */
    private void counting(){
        if (this.getFragmentManager() == null) return;
        boolean check = countAdminModeTryCheckOver();
        if (!check){
            countAdminModeTryTouch++;
            if (toastAdminMode != null){
                // Cancels the previous countdown toast so fast taps replace the message instead of
                // queueing several toasts.
                toastAdminMode.cancel();
                toastAdminMode = null;
            }

            // The remaining count is OK_ADMIN_MODE minus the taps counted so far. It is placed
            // between two localized string fragments.
            toastAdminMode = Toast.makeText(getSolahActivity(), getResources().getString(R.string.str_admin_mode) + (OK_ADMIN_MODE - countAdminModeTryTouch) +
                    getResources().getString(R.string.str_admin_mode2), Toast.LENGTH_SHORT);
            toastAdminMode.show();

        } else {

            countAdminModeTryTouch++;

            if (toastAdminMode != null){
                toastAdminMode.cancel();
                toastAdminMode = null;
            }

            // Request type 1 is the admin-code prompt. The typed text comes back through
            // onDialog(int, String), where type 1 is handled.
            EditTextDialog dialog = EditTextDialog.getInstance(1, this);
            dialog.show(this.getFragmentManager(), "EDIT_TEXT_DIALOG");

        }
    }

    /**
     * Clamps progress to the current max, then turns steps into bytes. For example, 8 steps gives
     * 8 × 0.25 × 1073741824 = 2147483648 bytes (2 GB), and 0 stays 0, which means unlimited. It
     * then refreshes the storage summary and disables Apply again.
     */
    private void applyLimitAndRefresh() {
        int progress = Math.min(sbLimit.getProgress(), sbLimit.getMax());
        long limitBytes;
        if (progress == 0) {
            limitBytes = 0L;
        } else {
            limitBytes = (long) (progress * STEP_GB * BYTES_PER_GB);
        }
        ConfigurationManager.setDownloadLimitBytes(getSolahActivity(), limitBytes);

        setStorageSize();
        markPending(false);
        Toast.makeText(getSolahActivity(),
                "다운로드 용량 제한이 적용되었습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used below Android O, where NotificationManager cannot report this. It calls the hidden
     * AppOpsManager.checkOpNoThrow through reflection for the post-notification op, this app's uid
     * and its package. Any reflection failure is printed and reported as false, so the push switch
     * starts off.
     */
    private static boolean areNotificationsEnabledForPreO(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Method m = null;
        String packageName = context.getPackageName();
        ApplicationInfo appInfo = context.getApplicationInfo();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            m = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            // The field is static, so the object argument to get is ignored and the op code is
            // read from the class itself.
            int value = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
            return ((int) m.invoke(mAppOps, value, uid, packageName) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overlay permission is a runtime grant only from Android M, so older versions report true.
     */
    private boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
    /**
     * Picture-in-picture needs Android O or later and the system feature flag. Both must hold for
     * a true result.
     */
    private boolean supportsPip(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) return false;
        return context.getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Set when the PiP switch sends the user to the overlay permission screen. onResume reads it
     * once to decide the switch from the permission granted or refused there.
     */
    private boolean pipRequestedOverlay = false;
    /**
     * Raised around setChecked calls that the code itself makes on the PiP switch.
     */
    private boolean syncing = false;

    /**
     * Ids other than the three theme buttons return before anything is saved. After saving, the
     * effective UI mode from ConfigurationManager is appended as the uimode query to DOMAIN_URL
     * and loaded into the home WebView. ensureHomeFragment may open the home fragment first if it
     * is not in the stack.
     */
    private void onThemeChanged(RadioGroup group, int checkedId) {
        String mode;
        if (checkedId == R.id.rb_theme_light){
            mode = "normal";
        } else if (checkedId == R.id.rb_theme_dark){
            mode = "dark";
        } else if (checkedId == R.id.rb_theme_system){
            mode = "auto";
        } else {
            return;
        }

        ConfigurationManager.setThemeMode(getSolahActivity(), mode);
        String uiMode = ConfigurationManager.getEffectiveUiMode(getSolahActivity());

        String url = activity.getString(R.string.DOMAIN_URL) + "?uimode=" + uiMode;

        UserWebFragment fragment = ensureHomeFragment();
        if (fragment == null) return;
        WebView webView = fragment.getWebView();

        if (webView == null) return;
        webView.loadUrl(url);
    }


    /**
     * Static entry point that lets outside listener objects reach the private theme handler. The
     * fragment instance must be non-null.
     */
    public static void onPrimaryRadioChanged(SettingsFragment fragment, RadioGroup group, int checkedId) {
        fragment.onThemeChanged(group, checkedId);
    }

    /**
     * Static entry point to the private quality handler. It is used for the quality radio group.
     */
    public static void onSecondaryRadioChanged(SettingsFragment fragment, RadioGroup group, int checkedId) {
        fragment.onQualityChanged(group, checkedId);
    }

    /**
     * Forwards a click to onClick, so a forwarded view is matched by identity just like one
     * clicked directly.
     */
    public static void onViewClick(SettingsFragment fragment, View v) {
        fragment.onClick(v);
    }

    /**
     * Forwards a server quality string to applyServerQuality. That touches views, so it must run
     * on the UI thread.
     */
    public static void onResultReceived(SettingsFragment fragment, String quality) {
        fragment.applyServerQuality(quality);
    }

    /**
     * Runs the blocking upload. It opens a network connection, so the caller must be on a worker
     * thread, because Android rejects network I/O on the main thread.
     */
    public static void onResultUpdated(SettingsFragment fragment, String quality) {
        fragment.sendVodQualityBlocking(quality);
    }

    /**
     * Copies the overlay's shown state onto the admin-log switch. The listener is detached around
     * setChecked so the change does not re-enter onCheckedChanged and add or remove the overlay a
     * second time.
     */
    public static void performPrimaryAction(SettingsFragment fragment) {
        fragment.swAdminLog.setOnCheckedChangeListener(null);
        fragment.swAdminLog.setChecked(fragment.logViewerManager.shown);
        fragment.swAdminLog.setOnCheckedChangeListener(fragment);
    }

    /**
     * Turns the admin-log switch off without running the overlay teardown in onCheckedChanged
     * again.
     */
    public static void performSecondaryAction(SettingsFragment fragment) {
        fragment.swAdminLog.setOnCheckedChangeListener(null);
        fragment.swAdminLog.setChecked(false);
        fragment.swAdminLog.setOnCheckedChangeListener(fragment);
    }

    /**
     * Runs the blocking quality fetch. Like the upload, it must be called off the main thread.
     */
    public static void performDefaultAction(SettingsFragment fragment) {
        fragment.fetchVodQualityBlocking();
    }

    /**
     * Posts the work to the switch's message queue, so the switch is updated on the UI thread
     * whichever thread raised the log viewer event. Nothing is posted if the view was never built.
     */
    public static void handleLogViewerEvent(SettingsFragment fragment) {
        if (fragment.swAdminLog != null) {
            fragment.swAdminLog.post(new SettingsTaskRunnable(fragment, 1));
        }
    }

    /**
     * Returns null when the host is missing, and onCreateView then caches null. Each control is
     * restored from storage before its listener is attached, so restoring a value does not count
     * as a user change. For the theme group, that avoids a WebView reload.
     */
    private View initView(LayoutInflater inflater, ViewGroup container){
        activity = (MainActivity) this.getSolahActivity();
        if (activity == null) return null;
        View view = inflater.inflate(R.layout.view_setting, container, false);
        
        rgTheme = view.findViewById(R.id.rg_theme);
        rbThemeSystem = view.findViewById(R.id.rb_theme_system);
        rbThemeLight = view.findViewById(R.id.rb_theme_light);
        rbThemeDark = view.findViewById(R.id.rb_theme_dark);
        String mode = ConfigurationManager.getThemeMode(getSolahActivity());
        // Any stored value other than "normal" or "dark", "auto" included, selects the
        // follow-system button.
        switch (mode) {
            case "normal": rbThemeLight.setChecked(true); break;
            case "dark":   rbThemeDark.setChecked(true);  break;
            default:       rbThemeSystem.setChecked(true); break;
        }
        rgTheme.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));

        swToast = view.findViewById(R.id.sw_toast);
        onToast = view.findViewById(R.id.on_toast);
        offToast = view.findViewById(R.id.off_toast);
        swToast.setChecked(ConfigurationManager.getLectureToast(getSolahActivity()));
        swToast.setOnCheckedChangeListener(this);
        toggle(onToast, offToast, ConfigurationManager.getLectureToast(getSolahActivity()));

        swPip = view.findViewById(R.id.sw_pip);
        onPip = view.findViewById(R.id.on_pip);
        offPip = view.findViewById(R.id.off_pip);
        swPip.setChecked(ConfigurationManager.getKeyPipMode(getSolahActivity()));
        swPip.setOnCheckedChangeListener(this);
        toggle(onPip, offPip, ConfigurationManager.getKeyPipMode(getSolahActivity()));

        swBackgroundPlay = view.findViewById(R.id.sw_screen_off_play);
        onBackgroundPlay = view.findViewById(R.id.on_screen_off_play);
        offBackgroundPlay = view.findViewById(R.id.off_screen_off_play);
        swBackgroundPlay.setChecked(ConfigurationManager.getScreenOffPlay(getSolahActivity()));
        swBackgroundPlay.setOnCheckedChangeListener(this);
        toggle(onBackgroundPlay, offBackgroundPlay, ConfigurationManager.getScreenOffPlay(getSolahActivity()));

        rgQuality = view.findViewById(R.id.rg_quality);
        rbQualityHigh = view.findViewById(R.id.rb_quality_high);
        rbQualityNormal = view.findViewById(R.id.rb_quality_normal);
        rbQualityLow = view.findViewById(R.id.rb_quality_low);

        // The quality controls start disabled. Only the asynchronous login check in
        // checkLoginAndOpenSettings enables them.
        rgQuality.setEnabled(false);
        rbQualityHigh.setEnabled(false);
        rbQualityNormal.setEnabled(false);
        rbQualityLow.setEnabled(false);

        rgQuality.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));

        // This runs after the group listener is attached, so restoring a stored choice passes
        // through onQualityChanged as well.
        String quality = ConfigurationManager.getVodQuality(getSolahActivity());
        switch (quality) {
            case "high": rbQualityHigh.setChecked(true); break;
            case "low":  rbQualityLow.setChecked(true);  break;
            default:     rbQualityNormal.setChecked(true); break;
        }

        swPush = view.findViewById(R.id.sw_push);
        onPush = view.findViewById(R.id.on_push);
        offPush = view.findViewById(R.id.off_push);
        // The push switch shows the system notification permission for the app, not the app's own
        // push preference, so it can differ from what the push handler last stored.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        boolean res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            res = notificationManager.areNotificationsEnabled();
        } else {
            res = areNotificationsEnabledForPreO(activity);
        }

        swPush.setChecked(res);
        swPush.setOnCheckedChangeListener(this);
        toggle(onPush, offPush, res);

        
        swUseCell = view.findViewById(R.id.sw_use_cell);
        onUseCell = view.findViewById(R.id.on_use_cell);
        offUseCell = view.findViewById(R.id.off_use_cell);
        swUseCell.setChecked(ConfigurationManager.getAllowDataNetwork(getSolahActivity()));
        swUseCell.setOnCheckedChangeListener(this);
        toggle(onUseCell, offUseCell, ConfigurationManager.getAllowDataNetwork(getSolahActivity()));


        tvUsableSize = view.findViewById(R.id.tv_usable_size);
        sbLimit      = view.findViewById(R.id.sb_limit);
        btnLimitApply= view.findViewById(R.id.btn_limit_apply);
        tvLimitHint  = view.findViewById(R.id.tv_limit_hint);

        // The summary text is filled first, then the seek bar range is set from the same
        // free-space reading.
        setStorageSize();
        initLimitControls(view);

        this.btnEditExtra = view.findViewById(R.id.btn_edit_extra);
        this.btnWithdraw = view.findViewById(R.id.btn_withdraw);

        this.btnEditExtra.setOnClickListener(new SettingsClickListener(1, this));
        this.btnWithdraw.setOnClickListener(new SettingsClickListener(1, this));

        // Both account buttons need a logged-in WebView session, so they stay disabled until the
        // login check says otherwise.
        this.btnEditExtra.setEnabled(false);
        this.btnWithdraw.setEnabled(false);


        swDebug = view.findViewById(R.id.sw_debug);
        swDebug.setChecked(ConfigurationManager.getDebug(getSolahActivity()));
        swDebug.setOnCheckedChangeListener(this);


        viewAdmin = view.findViewById(R.id.view_admin);
        // The admin switches are looked up only in admin mode. Otherwise they stay null until
        // onDialog enables admin mode. A null switch never matches in onCheckedChanged.
        if (ConfigurationManager.getIsAdmin(getSolahActivity())){
            viewAdmin.setVisibility(View.VISIBLE);

            swMiracastAllow = view.findViewById(R.id.sw_miracast_allow);
            swMiracastAllow.setChecked(ConfigurationManager.getAllowMiracast(getSolahActivity()));
            swMiracastAllow.setOnCheckedChangeListener(this);

            swCaptureAllow = view.findViewById(R.id.sw_capture_allow);
            swCaptureAllow.setChecked(ConfigurationManager.getAllowCapture(getSolahActivity()));
            swCaptureAllow.setOnCheckedChangeListener(this);

            swPlayRate4x = view.findViewById(R.id.sw_rate_4x);
            swPlayRate4x.setChecked(ConfigurationManager.getAllowRate4x(getSolahActivity()));
            swPlayRate4x.setOnCheckedChangeListener(this);

            swDRMAuthOK = view.findViewById(R.id.sw_drm_auth_ok);
            swDRMAuthOK.setChecked(ConfigurationManager.getAllowNonDRMAuth(getSolahActivity()));
            swDRMAuthOK.setOnCheckedChangeListener(this);

        }


        if (this.getSolahActivity() != null){
            tvVersion = view.findViewById(R.id.tv_version);
            tvVersion.setText(Lib.getAppVersionName(this.getSolahActivity()));
        }
        btnUpdate = view.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new SettingsClickListener(1, this));

        btnAdmin = view.findViewById(R.id.btn_admin);
        btnAdmin.setOnClickListener(new SettingsClickListener(1, this));


        swAdminLog = view.findViewById(R.id.sw_admin_log);
        // Deferred until the switch is attached, then run through the helper runnable with action
        // 0.
        swAdminLog.post(new SettingsTaskRunnable(this, 0));

        // Requires logViewerManager to be non-null, which onCreateView ensures before it calls
        // this method.
        logViewerManager.setLogViewerListener(new LectureSettingsListener(this));

        // Runs last because its callback enables rgQuality, the quality buttons and the account
        // buttons, so all of them must already be assigned.
        checkLoginAndOpenSettings();

        return view;
    }

    /**
     * Looks for HomeFragment in the activity's fragment stack. If it is absent, it opens one and
     * looks again. It still returns null when the second lookup fails, and callers then skip their
     * WebView work.
     */
    @Nullable
    private HomeFragment ensureHomeFragment() {
        final Class<?>[] homeCls = new Class[]{ HomeFragment.class };

        HomeFragment fragment = findHomeFragment(homeCls);

        if (fragment == null) {
            HomeFragment.build(activity)
                    .setSelectGroup()
                    .open();

            fragment = findHomeFragment(homeCls);
        }

        return fragment;
    }

    /**
     * Searches while holding the fetter manager's monitor, then follows entry, history entry and
     * fragment. It returns null when any link is missing or the fragment is not a HomeFragment.
     */
    @Nullable
    private HomeFragment findHomeFragment(@NonNull final Class<?>[] homeCls) {
        final FragmentEntry e;

        synchronized (activity.getFetterManager()) {
            e = activity.getFetterManager().findFragment(homeCls);
        }

        if (e == null) return null;

        final HistoryEntry he = e.entry;
        if (he == null) return null;

        final SolahFragment f = he.fragment;
        return (f instanceof HomeFragment) ? (HomeFragment) f : null;
    }

    /**
     * Asks the home page's JavaScript whether the user is logged in and enables or disables the
     * account-bound controls to match. If the WebView is not on the expected portal URL, a toast
     * asks the user to go to the main screen, and the controls keep their disabled state from
     * initView.
     */
    private void checkLoginAndOpenSettings() {
        if (activity == null) return;

        final HomeFragment fragment = ensureHomeFragment();
        if (fragment == null) return;

        final WebView webView = fragment.getWebView();
        if (webView == null) return;

        final String url = webView.getUrl();
        boolean isStudy = (url != null && url.contains("learning.portal.example"));

        if (!isStudy) {
            Lib.toaster(activity, "메인 화면으로 이동해주세요");
            return;
        }

        // The script returns false if isLogin is undefined or throws, so a page without it reads
        // as logged out.
        webView.evaluateJavascript("(function(){try{return isLogin();}catch(e){return false;}})();",
                s -> {
                    // The callback arrives later, so it checks the fragment is still attached and
                    // has a view before it touches any widget.
                    if (!isAdded() || getView() == null) return;

                    String raw = s;
                    boolean login = false;

                    if (raw != null) {
                        // evaluateJavascript returns the result JSON-encoded. Removing the quotes
                        // makes both true and the string "1" count as logged in.
                        raw = raw.replace("\"", "").trim();
                        login = "true".equalsIgnoreCase(raw) || "1".equals(raw);
                    }

                    if (login) {
                        rgQuality.setEnabled(true);
                        rbQualityHigh.setEnabled(true);
                        rbQualityNormal.setEnabled(true);
                        rbQualityLow.setEnabled(true);
                        btnEditExtra.setEnabled(true);
                        btnWithdraw.setEnabled(true);
                    } else {
                        rgQuality.setEnabled(false);
                        rbQualityHigh.setEnabled(false);
                        rbQualityNormal.setEnabled(false);
                        rbQualityLow.setEnabled(false);
                        // When logged out, the quality selection returns to normal. Checking that
                        // button fires the group listener, which stores "mid" and marks quality
                        // dirty.
                        rbQualityNormal.setChecked(true);
                        btnEditExtra.setEnabled(false);
                        btnWithdraw.setEnabled(false);
                    }
                });
    }




    /**
     * Does nothing without an activity or a network, so the displayed quality then stays as stored
     * locally. The request runs on a new thread through the helper runnable.
     */
    private void fetchVodQualityFromServer() {
        if (this.getSolahActivity() == null) return;

        if (!Lib.isNetworkAvailable(this.getSolahActivity())) return;

        new Thread(new SettingsTaskRunnable(this, 2)).start();
    }

    /**
     * POSTs the form body mode=get to the quality endpoint. It attaches the WebView's cookies for
     * DOMAIN_URL so the server sees the same session as the web pages. Both timeouts are 10
     * seconds. A non-200 status is logged and leaves the local value alone.
     */
    private void fetchVodQualityBlocking() {
        HttpURLConnection conn = null;
        try {
            String urlStr = getString(R.string.SNDA_URL) + "/app/currentEcdFileCls";
            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");


            String DOMAIN_URL = getString(R.string.DOMAIN_URL);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieHeader = cookieManager.getCookie(DOMAIN_URL);

            if (cookieHeader != null && !cookieHeader.isEmpty()) {
                conn.setRequestProperty("Cookie", cookieHeader);
            }

            String body = "mode=get";

            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
                os.flush();
            }

            int code = conn.getResponseCode();

            if (code != 200) {
                Log.w("SettingsFragment", "vodQuality get http code=" + code);
                return;
            }

            try (InputStream is = conn.getInputStream();
                 BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) sb.append(line);
                final String resp = sb.toString();

                Log.w("SettingsFragment", resp);



                JSONObject root = new JSONObject(resp);
                // The key is read with the spelling the server uses, and a missing key falls back
                // to "mid".
                final String vodQuality = root.optString("vodQulity", "mid");


                // The radio buttons can only be changed on the UI thread, so the value is handed
                // back through runOnUiThread.
                getSolahActivity().runOnUiThread(new SettingsRunnable(this, vodQuality, 0));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Runs from onPause and only uploads after a user change and with a network. The value is read
     * here on the UI thread and handed to the worker thread.
     */
    private void sendVodQualityToServer() {
        if (getSolahActivity() == null) return;
        if (!qualityDirty) return;
        if (!Lib.isNetworkAvailable(getSolahActivity())) return;

        final String quality = ConfigurationManager.getVodQuality(getSolahActivity());


        new Thread(new SettingsRunnable(this, quality, 1)).start();


        // The flag is cleared as soon as the thread starts, not when the upload succeeds. A failed
        // upload is therefore not repeated at the next pause unless the quality changes again.
        qualityDirty = false;
    }
    /**
     * Sends mode=set with the quality, using the same endpoint, cookies and timeouts as the fetch.
     * The response body is only logged, and a non-200 status is logged as a warning. Nothing is
     * retried or shown to the user.
     */
    private void sendVodQualityBlocking(String quality) {
        HttpURLConnection conn = null;
        try {
            String urlStr = getString(R.string.SNDA_URL) + "/app/currentEcdFileCls";
            URL url = new URL(urlStr);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            String DOMAIN_URL = getString(R.string.DOMAIN_URL);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieHeader = cookieManager.getCookie(DOMAIN_URL);


            if (cookieHeader != null && !cookieHeader.isEmpty()) {
                conn.setRequestProperty("Cookie", cookieHeader);
            }

            // The value is appended without URL encoding, so it goes out exactly as
            // ConfigurationManager stored it.
            String body = "mode=set&vodQulity=" + quality;

            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
                os.flush();
            }

            int code = conn.getResponseCode();

            if (code == 200) {
                try (InputStream is = conn.getInputStream();
                     BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) sb.append(line);

                    Log.d("SettingsFragment", "vodQuality set resp=" + sb);
                }
            } else {
                Log.w("SettingsFragment", "vodQuality set http code=" + code);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Stores the normalized value, then checks the matching button.
     */
    private void applyServerQuality(String raw) {
        if (getSolahActivity() == null) return;

        String q = normalizeQuality(raw);

        ConfigurationManager.setVodQuality(this.getSolahActivity(), q);

        // Checking a button fires onQualityChanged, which saves the same value again and sets
        // qualityDirty. The reset at the end of this method undoes that.
        if ("high".equals(q)) {
            this.rbQualityHigh.setChecked(true);
        } else if ("low".equals(q)) {
            this.rbQualityLow.setChecked(true);
        } else {
            this.rbQualityNormal.setChecked(true);
        }

        // 서버 값 반영을 “사용자 변경”으로 취급하지 않도록 dirty 초기화
        this.qualityDirty = false;
    }

    /**
     * Only the exact lowercase strings low and high survive. Null, "HIGH" or any other value
     * becomes "mid".
     */
    private String normalizeQuality(String raw) {
        if ("low".equals(raw)) return "low";
        if ("high".equals(raw)) return "high";
        return "mid";
    }

    /**
     * Sizes the seek bar from free space capped at 256 GB. Below a quarter gigabyte it disables
     * the bar and pins it at 0. Otherwise, for example, 10.1 GB free gives round(40.4) = 40 steps.
     * The stored limit is converted the same way, and a 3 GB limit starts at 12.
     */
    private void initLimitControls(View view) {
        SettingsFragment self = this;

        ContentFileManager cfm = ContentFileManager.getInstance(this.getSolahActivity());
        float currentUsableGb = cfm.getCurrentUsableSpace() / BYTES_PER_GB;

        float capGb = Math.min(currentUsableGb, HARD_CAP_GB);

        if (capGb < STEP_GB) {
            this.sbLimit.setEnabled(false);
            this.sbLimit.setMax(1);
            this.sbLimit.setProgress(0);
            self.updateLimitHint(0);
            self.markPending(false);
        } else {
            int maxSteps = Math.max(1, Math.round(capGb / STEP_GB));
            this.sbLimit.setEnabled(true);
            // The max is set before the progress so that a large stored value is not clamped to
            // the seek bar's previous max.
            this.sbLimit.setMax(maxSteps);

            long limitBytes = ConfigurationManager.getDownloadLimitBytes(getSolahActivity());

            int initSteps;
            if (limitBytes <= 0L) {
                initSteps = 0;
            } else {
                float gb = limitBytes / BYTES_PER_GB;
                int st = Math.round(gb / STEP_GB);
                // A nonzero stored limit never appears as unlimited. For example, 0.1 GB rounds to
                // 0 steps and is raised to 1. A limit above the current range is shown at the top
                // step.
                st = Math.max(1, st);
                initSteps = Math.min(st, maxSteps);
            }

            this.sbLimit.setProgress(initSteps);
            self.updateLimitHint(this.sbLimit.getProgress());
            // Restoring the saved value is not a pending change, so Apply starts disabled.
            self.markPending(false);
        }

        // keep the parent from stealing the drag gesture
        this.sbLimit.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event to the seek bar's own handling, so dragging still
            // moves the thumb.
            return false;
        });



        this.sbLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                self.updateLimitHint(progress);
                // Only drags by the user enable Apply. The progress set in code above only updates
                // the hint.
                if (fromUser) self.markPending(true);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        this.btnLimitApply.setOnClickListener(v -> onApplyLimitClicked(v));

    }

    private void onApplyLimitClicked(View v) {
        applyLimitAndRefresh();
    }

    /**
     * Keeps the flag and the Apply button in step. A disabled button is drawn at half opacity.
     */
    private void markPending(boolean pending) {
        pendingChange = pending;
        btnLimitApply.setEnabled(pending);
        btnLimitApply.setAlpha(pending ? 1f : 0.5f);
    }

    /**
     * Step 0 shows the unlimited message. Otherwise it shows steps × 0.25 GB, so 6 steps reads as
     * 1.5 GB.
     */
    private void updateLimitHint(int steps) {
        if (steps == 0) {
            tvLimitHint.setText("기기의 남은 용량과 관계없이 다운로드를 진행합니다.(무제한)");
        } else {
            float gb = steps * STEP_GB;
            tvLimitHint.setText("기기의 남은 용량이 " + Lib.formatFloat(gb) + "GB 이면 다운로드를 제한합니다.");
        }
    }

    /**
     * Returns early when the summary view has not been built yet. The stored limit is shown in GB,
     * or with the unlimited label when it is 0 or less. For example, 2147483648 bytes shows as
     * 2GB.
     */
    private void setStorageSize(){
        if (tvUsableSize == null) return;

        Context context = getSolahActivity();

        ContentFileManager cfm = ContentFileManager.getInstance(context);
        float totalGb  = cfm.getCurrentTotalSpace()  / BYTES_PER_GB;
        float usableGb = cfm.getCurrentUsableSpace() / BYTES_PER_GB;

        long limitBytes = ConfigurationManager.getDownloadLimitBytes(context);
        String limitGb;
        if (limitBytes <= 0L) limitGb = "무제한";
        else limitGb = Lib.formatFloat(limitBytes / BYTES_PER_GB) + "GB";


        String totalStr  = "전체 용량: " + Lib.formatFloat(totalGb) + "GB";
        String usableStr = "사용 가능한 용량: " + Lib.formatFloat(usableGb) + "GB";
        String limitStr  = "다운로드 용량 제한: " + limitGb;
        String extraStr  = "\n다운로드 용량 제한 설정";

        tvUsableSize.setText(
                totalStr + "\n" +
                        usableStr + "\n" +
                        limitStr + extraStr
        );

    }

    /**
     * Shows exactly one of the two labels. If either view is missing, both are left as they are.
     */
    private void toggle(View onView, View offView, boolean isOn) {
        if (onView != null && offView != null) {
            onView.setVisibility(isOn ? View.VISIBLE : View.GONE);
            offView.setVisibility(!isOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shown instead of switching storage while DownloadService4 reports an active download.
     */
    private void dialogDownloadStatus() {
        if (getSolahActivity() == null) return;

        String text = getSolahActivity().getResources().getString(R.string.str_download_running);
        CustomDialog dialog = CustomDialog.getInstance(38, 0, text, null);

        dialog.show(getSolahActivity().getSupportFragmentManager(), "download-dialog");
    }

    /**
     * Opens the single-choice dialog with the stored decoder mode preselected. Its result comes
     * back to this fragment as the dialog listener.
     */
    private void dialogDecoderSetting(){
        if (this.getSolahActivity() == null) return;
        if (this.getFragmentManager() == null) return;
        SingleChoiceDialog dialog = SingleChoiceDialog.getInstance(0, ConfigurationManager.getDecoderMode(this.getSolahActivity()), this);
        dialog.show(this.getFragmentManager(), "SINGLE_CHOICE_DIALOG");
    }
    /**
     * The same dialog in mode 2, preselected with the stored rotation.
     */
    private void dialogRotationSetting(){
        if (this.getSolahActivity() == null) return;
        if (this.getFragmentManager() == null) return;
        SingleChoiceDialog dialog = SingleChoiceDialog.getInstance(2, ConfigurationManager.getRotation(this.getSolahActivity()), this);
        dialog.show(this.getFragmentManager(), "SINGLE_CHOICE_DIALOG");
    }

    /**
     * Request type 2 on the text dialog. Its result reaches onDialog(int, String), which only
     * handles type 1.
     */
    private void dialogSkipSetting(){
        if (this.getFragmentManager() == null) return;
        EditTextDialog dialog = EditTextDialog.getInstance(2, this);
        dialog.show(this.getFragmentManager(), "EDIT_TEXT_DIALOG");
    }

    /**
     * Stores the flag as an encoded string "true" or "false", not as a boolean.
     */
    public void putAutoLogin(boolean autoLogin){
        if (autoLogin){
            PreferenceStore.get(this.getSolahActivity()).putEncodedString("auto-login", "true");
        } else {
            PreferenceStore.get(this.getSolahActivity()).putEncodedString("auto-login", "false");
        }
    }

    /**
     * An absent key defaults to "false", and any value other than exactly "true" counts as off.
     */
    public boolean getAutoLogin(){
        String autoLogin = PreferenceStore.get(this.getSolahActivity()).getString("auto-login", "false");
        boolean isAuto = StringUtils.equals(autoLogin, "true");
        if (isAuto){
            return true;
        }
        return false;
    }

    /**
     * Confirmation dialog for logout. Only button type 1 acts, and it needs a network. It blanks
     * the stored user id and flags the web layer to log out. Without a network it shows a long
     * toast and nothing changes.
     */
    private void dialogLogout(){
        if (this.getFragmentManager() == null) return;

        BaseDialogListener listener = new BaseDialogListener() {
            @Override
            public void onDialog(int requestCode, int dialogType, int buttonType) {
                if (buttonType == 1){

                    if (Lib.isNetworkAvailable(SettingsFragment.this.activity)){
                        PreferenceStore.get(getSolahActivity()).putEncodedString("user-id", "");
                        clearCookies(SettingsFragment.this.activity);
                        Lib.toaster(SettingsFragment.this.activity, R.string.str_logout_ok);

                    } else {
                        Lib.toaster(SettingsFragment.this.activity, R.string.str_logout_not, Toast.LENGTH_LONG);
                    }
                }
            }
        };
        CustomDialog dialog = CustomDialog.getInstance(CustomDialog.STATUS_LOGOUT_ALERT, listener);
        dialog.show(this.getFragmentManager(), "download-dialog");
    }

    /**
     * When onCreateView runs again, the cached view and all its listeners are reused instead of
     * inflating a new one. The overlay manager must exist before initView, which registers a
     * listener on it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView != null) {

            return mRootView;
        }

        if (logViewerManager == null){
            logViewerManager = new LogViewerOverlay(getSolahActivity());
        }
        mRootView = initView(inflater, container);

        return mRootView;
    }

    /**
     * Results from the single-choice dialogs are accepted here without any action.
     */
    @Override
    public void onDialog(int dialogType, int buttonType) {

    }

    /**
     * Handles the admin-code prompt. The text is accepted if it equals either the code derived
     * from the device UUID or the constant itself. A correct code flips admin mode both ways:
     * enabling shows the admin section and wires three of its switches from the cached root view,
     * and disabling hides it.
     */
    @Override
    public void onDialog(int dialogType, String text) {
        if (dialogType == 1){
            if (this.getSolahActivity() == null) return;
            if (StringUtils.equals(Lib.getAdminCode(Lib.getDeviceUUID(this.getSolahActivity()), ADMIN_CODE), text) ||
                    StringUtils.equals(ADMIN_CODE, text)){
                if (ConfigurationManager.getIsAdmin(getSolahActivity())){
                    ConfigurationManager.setIsAdmin(getSolahActivity(), false);
                    Lib.toaster(this.getSolahActivity(), R.string.admin_mode_off);
                    viewAdmin.setVisibility(View.GONE);

                } else {
                    ConfigurationManager.setIsAdmin(getSolahActivity(), true);
                    Lib.toaster(this.getSolahActivity(), R.string.admin_mode_on);
                    viewAdmin.setVisibility(View.VISIBLE);

                    swMiracastAllow = mRootView.findViewById(R.id.sw_miracast_allow);
                    swMiracastAllow.setChecked(ConfigurationManager.getAllowMiracast(getSolahActivity()));
                    swMiracastAllow.setOnCheckedChangeListener(this);

                    swCaptureAllow = mRootView.findViewById(R.id.sw_capture_allow);
                    swCaptureAllow.setChecked(ConfigurationManager.getAllowCapture(getSolahActivity()));
                    swCaptureAllow.setOnCheckedChangeListener(this);

                    swPlayRate4x = mRootView.findViewById(R.id.sw_rate_4x);
                    swPlayRate4x.setChecked(ConfigurationManager.getAllowRate4x(getSolahActivity()));
                    swPlayRate4x.setOnCheckedChangeListener(this);
                }
            }
        }
    }

    /**
     * The first tap only arms the sequence and schedules the reset. Later taps within the window
     * go to counting.
     */
    private void doAdminMode(){
        if (isAdminModeTry){
            counting();
        } else {
            isAdminModeTry = true;
            resetAdminModeHandler.sendEmptyMessageDelayed(RESET_ADMIN_MODE, RESET_TIME);
        }
    }

    /**
     * Dispatches by the identity of the switch that changed. Each branch stores the new value and,
     * where the switch has on/off labels, toggles them.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
        if (compoundButton == swUseCell){
            ConfigurationManager.setAllowDataNetwork(getSolahActivity(), isOn);
            toggle(onUseCell, offUseCell, isOn);

        } else if (compoundButton == swAutoLogin){
            putAutoLogin(isOn);

        } else if (compoundButton == swDebug){
            ConfigurationManager.setDebug(getSolahActivity(), isOn);

        } else if (compoundButton == swMiracastAllow){
            ConfigurationManager.setAllowMiracast(getSolahActivity(), isOn);

        } else if (compoundButton == swCaptureAllow){
            ConfigurationManager.setAllowCapture(getSolahActivity(), isOn);

        } else if (compoundButton == swPlayRate4x) {
            ConfigurationManager.setAllowRate4x(getSolahActivity(), isOn);

        } else if (compoundButton == swDRMAuthOK) {
            ConfigurationManager.setAllowNonDRMAuth(getSolahActivity(), isOn);

        } else if (compoundButton == swPush){
            // This stores the app's own push preference. The push switch was initialized from the
            // system notification permission instead.
            PreferenceStore.get(this.getSolahActivity()).setUsePush(isOn);
            SendFCMToken.registrationKey(this.getContext());
            toggle(onPush, offPush, isOn);

        } else if (compoundButton == swToast){
            ConfigurationManager.setLectureToast(getSolahActivity(), isOn);
            toggle(onToast, offToast, isOn);

        } else if (compoundButton == swAdminLog) {
            LogViewerOverlay ov = logViewerManager;
            if (isOn) {
                // Builds the overlay only when it is neither shown nor inflated, so repeated on
                // events do not add a second window.
                if (!ov.shown && ov.overlayView == null) {
                    View view = LayoutInflater.from(ov.context).inflate(R.layout.log_viewer_overlay, null);

                    ov.overlayView = view;

                    ov.dragImage = view.findViewById(R.id.dragImage);
                    ov.headerView = view.findViewById(R.id.headerLayout);
                    ov.topPanel = view.findViewById(R.id.topPanel);
                    ov.bottomPanel = view.findViewById(R.id.bottomBar);
                    ov.recyclerView = view.findViewById(R.id.logRecyclerView);
                    ov.recyclerView.setLayoutManager(new LinearLayoutManager(ov.context));
                    ov.logAdapter = new LogLineAdapter(ov.logLines);
                    ov.recyclerView.setAdapter(ov.logAdapter);

                    // The panel spans the full width and half of the device screen height, and it
                    // is anchored at the top.
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    ov.layoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            screenHeight / 2,
                            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT
                    );
                    ov.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    ov.layoutParams.y = 0;

                    View btnTop = view.findViewById(R.id.btnScrollToTop);
                    View btnBottom = view.findViewById(R.id.btnScrollToBottom);
                    View btnUp = view.findViewById(R.id.btnScrollUp);
                    View btnDown = view.findViewById(R.id.btnScrollDown);

                    EditText etDevPass = view.findViewById(R.id.etDevPass);
                    Button btnNextVideo = view.findViewById(R.id.btnNextVideo);
                    Button btnExit = view.findViewById(R.id.btnExit);
                    btnNextVideo.setOnClickListener(e -> {

                        // Either matching value turns admin mode off. The field is cleared
                        // afterwards whether or not a code matched.
                        if (TextUtils.equals(ADMIN_CODE, etDevPass.getText())) {
                            Lib.toaster(ov.context, "개발자 모드 종료!!!");

                            ConfigurationManager.setIsAdmin(ov.context, false);
                            Lib.toaster(ov.context, R.string.admin_mode_off);

                        }

                        String code = Settings.Secure.getString(ov.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (TextUtils.equals(code, etDevPass.getText())) {
                            Lib.toaster(ov.context, "개발자 모드 종료!!!");

                            ConfigurationManager.setIsAdmin(ov.context, false);
                            Lib.toaster(ov.context, R.string.admin_mode_off);
                        }

                        etDevPass.setText("");
                    });


                    // Closes the overlay the same way as switching the log off: it stops reading,
                    // removes the window and notifies the listener. It removes the window only if
                    // the view still exists.
                    View.OnClickListener exitListener = (v) -> {
                        ov.stopReading();
                        if (ov.overlayView != null) {
                            ov.windowManager.removeView(ov.overlayView);
                            ov.overlayView = null;
                            ov.shown = false;
                        }

                        if (ov.listener != null) ov.listener.onClosed();
                    };
                    btnExit.setOnClickListener(exitListener);
                    btnTop.setOnClickListener(v -> ov.recyclerView.scrollToPosition(0));
                    // Scroll steps are 300 pixels each way. Bottom jumps to the last log line.
                    btnBottom.setOnClickListener(v -> ov.recyclerView.scrollToPosition(ov.logLines.size() - 1));
                    btnUp.setOnClickListener(v -> ov.recyclerView.smoothScrollBy(0, -300));
                    btnDown.setOnClickListener(v -> ov.recyclerView.smoothScrollBy(0, 300));
                    view.findViewById(R.id.btnFullScreen).setOnClickListener(new LogViewerClickListener(ov, 0));
                    view.findViewById(R.id.btnMinimize).setOnClickListener(new LogViewerClickListener(ov, 1));
                    view.findViewById(R.id.btnDock).setOnClickListener(new LogViewerClickListener(ov, 2));

                    // The window is added before reading starts, and the shown flag is set only
                    // after both.
                    ov.windowManager.addView(ov.overlayView, ov.layoutParams);
                    ov.startReading(null);
                    ov.shown = true;
                }
            } else {
                ov.stopReading();
                // A window is removed only if one was added. Reading is stopped and the listener
                // notified in every case.
                if (ov.windowManager != null && ov.overlayView != null) {
                    ov.windowManager.removeView(ov.overlayView);
                    ov.overlayView = null;
                }

                ov.shown = false;

                if (ov.listener != null) ov.listener.onClosed();

            }

        } else if (compoundButton == swPip) {
            android.content.Context context = compoundButton.getContext();

            if (isOn) {
                // Without overlay permission the switch is reverted to off. That setChecked
                // re-enters this method with isOn false, so the off branch stores false. The flag
                // is then set and the system overlay-permission screen opens for this package, and
                // onResume decides the final state. If no activity handles that screen, the switch
                // simply stays off.
                if (!canDrawOverlays(context)) {
                    syncing = true;
                    ((androidx.appcompat.widget.SwitchCompat) compoundButton).setChecked(false);
                    syncing = false;

                    pipRequestedOverlay = true;
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                .setData(android.net.Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {}
                    return;
                }

                ConfigurationManager.setKeyPipMode(getSolahActivity(), true);
                toggle(onPip, offPip, true);

            } else {
                ConfigurationManager.setKeyPipMode(getSolahActivity(), false);
                toggle(onPip, offPip, false);
            }

        } else if (compoundButton == swBackgroundPlay){
            ConfigurationManager.setScreenOffPlay(getSolahActivity(), isOn);
            toggle(onBackgroundPlay, offBackgroundPlay, isOn);
        }

    }

    /**
     * Compares the clicked view with each field by identity. Views that were never assigned stay
     * null and never match.
     */
    @Override
    public void onClick(View v) {
        if (v == viewDecoder){
            dialogDecoderSetting();

        } else if (v == btnUpdate){
            sendUpdate();

        } else if (v == btnAdmin){
            doAdminMode();

        } else if (v == tvStorage){

            if (DownloadService4.getActiveDownload() != null){
                dialogDownloadStatus();
            } else {

                // Flips the external SD card choice only when ContentFileManager accepts the
                // switch. It then saves the flag, reinitializes the manager and refreshes the
                // sizes. On failure it forces internal storage and shows an error toast.
                boolean flag = !ConfigurationManager.getUseExtSDCard(getSolahActivity());

                ContentFileManager contentFileManager = ContentFileManager.getInstance(getSolahActivity());
                boolean done = contentFileManager.setUseExtSDCard(flag);

                if (done){


                    ConfigurationManager.setUseExtSDCard(getSolahActivity(), flag);

                    ContentFileManager.getInstance(getSolahActivity()).initialize();

                    setStorageSize();
                } else {

                    ConfigurationManager.setUseExtSDCard(getSolahActivity(), false);
                    if (this.getSolahActivity() != null){
                        Lib.toaster(this.getSolahActivity(), R.string.str_error_sdcard);
                    }
                }
            }
        } else if (v == btnEditExtra) {
            // The account buttons open the home fragment on their own web pages, taken from string
            // resources.
            HomeFragment.build(activity)
                    .setWeburl(activity.getString(R.string.extra_url))
                    .setSelectGroup()
                    .open();

        } else if (v == btnWithdraw) {
            HomeFragment.build(activity)
                    .setWeburl(activity.getString(R.string.withdraw_url))
                    .setSelectGroup()
                    .open();

        }
    }

    /**
     * Opens an SMS composer with the device UUID as the message body. A failure to start it is
     * printed and ignored.
     */
    public void sendSMS(){
        if (this.getSolahActivity() == null) return;

        try {
            Uri smsUri = Uri.parse("sms:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", Lib.getDeviceUUID(this.getSolahActivity()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the update page formed by appending this package name to the update URL resource.
     */
    public void sendUpdate(){
        if (this.getSolahActivity() == null) return;
        Uri uri = Uri.parse(getResources().getString(R.string.PLAYER_UPDATE_URL) + this.getSolahActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.startActivity(intent);
    }

    /**
     * Only raises UserWebFragment.needLogoutAfterPageLoaded. Nothing here calls CookieManager.
     */
    public void clearCookies(Context context){
        UserWebFragment.needLogoutAfterPageLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the cached view so a later onCreateView inflates and wires everything again.
        mRootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs at every resume, so a quality changed elsewhere, such as on the web, appears when
        // the screen returns.
        fetchVodQualityFromServer();

        // When returning from the overlay permission screen, the grant alone sets the switch, the
        // stored PiP mode and the labels.
        if (pipRequestedOverlay) {
            pipRequestedOverlay = false;
            boolean granted = canDrawOverlays(this.getSolahActivity());
            syncing = true;
            swPip.setChecked(granted);
            syncing = false;
            ConfigurationManager.setKeyPipMode(getSolahActivity(), granted);
            toggle(onPip, offPip, granted);

        } else {
            boolean enabled = ConfigurationManager.getKeyPipMode(this.getSolahActivity());
            boolean allow = canDrawOverlays(this.getSolahActivity());
            // Otherwise PiP counts as on only when it is stored as on and the overlay permission
            // is still held. A permission revoked outside the app turns the switch and the stored
            // value off.
            boolean effective = enabled && allow;
            if (swPip.isChecked() != effective) {
                syncing = true;
                // The programmatic setChecked also runs onCheckedChanged, which follows the same
                // rule, so it writes the same value.
                swPip.setChecked(effective);
                syncing = false;
                ConfigurationManager.setKeyPipMode(getSolahActivity(), effective);
                toggle(onPip, offPip, effective);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes a pending user quality change when the screen leaves the foreground.
        sendVodQualityToServer();
    }

}
