/*
 * Hosts the app's main screen. The constructor fills a page registry with each fragment class and
 * its group. onCreate sets up the layout, back handling, logging, a network receiver and push
 * token registration, then forwards the launch intent to the web screen. Later intents, broadcast
 * actions and dialog results come back through handleIntentExtras, handleAction and onDialog,
 * which open pages through the fragments' builders. Downloads go straight to the download page on
 * Wi-Fi, or else through a dialog whose answer returns in onDialog. Download status broadcasts
 * drive a banner that hides itself after five seconds.
 */
package kr.obdafen.middle.player;

import helper.ServiceHelper;

import app.crashlog.AppLogger;

import app.broadcast.BroadcastIntent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;

import pellabex.android.solah.sys.paper.PaperCompat;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import host.HostActivity;

import logviewer.DelayedNetworkCheckRunnable;
import logviewer.ExitOrHideClickListener;
import logviewer.NetworkChangeListener;

import host.PageHelper;
import kr.obdafen.middle.fcm.SendFCMToken;

import kr.co.ixtevio.ebsutils.camera.ZoneWebViewPopupEBSAI;
import kr.co.ixtevio.zoneutils.control.ZoneWebView;
import kr.obdafen.middle.player.fragments.BoxFragment;
import kr.obdafen.middle.player.fragments.CourseFragment;
import kr.obdafen.middle.player.fragments.DownloadManager6;
import kr.obdafen.middle.player.fragments.HomeFragment;
import kr.obdafen.middle.player.fragments.LectureFragment;
import kr.obdafen.middle.player.fragments.SettingWebFragment;
import kr.obdafen.middle.player.fragments.SettingsFragment;
import kr.obdafen.middle.player.fragments.StudyFragment;
import kr.obdafen.middle.player.fragments.widget.MainBottomFragment;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.service.activity.DownloadRequestActivity;
import kr.ixtevio.lib.zoneplayer.service.database.ContentsDatabaseImpl;
import kr.ixtevio.lib.zoneplayer.service.fragments.intent.WebFragmentIntent;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import controller.PaperController;

import app.paper.PaperRegistry;
import app.paper.UseType;
import app.paper.PaperSetting;

import app.core.LogManager;
import app.core.StringUtils;

import notice.SnackbarHelper;

public class MainActivity extends HostActivity implements BaseDialogListener, ZoneWebViewPopupEBSAI.DanchooWebUrlCallBack {

    /**
     * Static, so one handler serves every instance; it is bound to the looper of the thread that
     * initialises the class, and openServiceUrl and handleAction post to it.
     */
    public static final Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Static, so a stored bundle outlives any single activity instance; it is only read and
     * written through the accessors below.
     */
    public static Bundle webViewState;

    /**
     * Created and opened in onCreate; onResume and startDownloadFromRequest call into it, so they
     * rely on onCreate having got that far.
     */
    public MainBottomFragment bottomFragment;

    public ViewGroup rootContainer;
    /**
     * Set by NetworkStateReceiver.start in onCreate and replaced with the return value of stop in
     * onDestroy.
     */
    public NetworkStateReceiver networkReceiver;
    public OnBackPressedCallback backPressedCallback;
    public static Bundle getWebViewState() {return webViewState; }
    public static void setWebViewState(Bundle bundle) {
        webViewState = bundle;
    }

    /**
     * Latest popup from openServiceUrl; each call replaces it and registers this activity as its
     * callback.
     */
    public ZoneWebViewPopupEBSAI webPopup;

    /**
     * Looked up by showDownloadBanner, so it stays null until a banner has been shown; the hide
     * paths in handleAction check for that.
     */
    public LinearLayout bannerLayout;
    public ImageView   bannerCloseButton;
    public boolean     isBannerShown = false;
    public boolean     networkCheckRunning = false;

    /**
     * Fills the host fields before any lifecycle call. tag ends as the class's simple name, and
     * the registry gets one PaperSetting per page so pages can later be found by class and group.
     */
    public MainActivity() {
        super();

        tag = "SolahActivity";
        paperRegistry = null;
        paperController = null;
        pageHelper = null;
        handler = null;
        ServiceHelper helper = new ServiceHelper();
        helper.entries = new ArrayList<>();
        serviceHelper = helper;
        tag = getClass().getSimpleName();
        handler = new Handler();
        PaperRegistry registry = new PaperRegistry();
        registry.settings = new Hashtable<>();
        paperRegistry = registry;
        paperController = new PaperController(this);
        pageHelper = new PageHelper(this);

        // 화면 그룹 등록
        GroupSettings settings = GroupSettings.instance();
        // The bottom bar has its own container id, which is also the snackbar anchor and one of
        // the views given CONSUMED insets in onCreate. The bottom bar, box and in-progress
        // download settings are marked TYPE_UNUSE; the rest keep their default use type.
        PaperSetting bottomSetting = new PaperSetting(MainBottomFragment.class, settings.getDefault(), 2131362296);
        UseType unuse;
        synchronized (bottomSetting) {
            unuse = UseType.TYPE_UNUSE;
            bottomSetting.useType = unuse;
        }
        registry.register(bottomSetting);
        // Home, study, settings and web-settings pages share one container id; the course, lecture
        // and in-progress download pages below are registered without one.
        registry.register(new PaperSetting(HomeFragment.class, settings.getHome(), 2131362024));
        registry.register(new PaperSetting(StudyFragment.class, settings.getMypage(), 2131362024));
        registry.register(new PaperSetting(SettingsFragment.class, settings.getSetting(), 2131362024));
        registry.register(new PaperSetting(SettingWebFragment.class, settings.getWebSetting(), 2131362024));
        PaperSetting boxSetting = new PaperSetting(BoxFragment.class, settings.getDlBox(), 2131362024);
        synchronized (boxSetting) {
            boxSetting.useType = unuse;
        }
        registry.register(boxSetting);
        // Course and lecture pages are registered under the same group.
        registry.register(new PaperSetting(CourseFragment.class, settings.getDledBox()));
        registry.register(new PaperSetting(LectureFragment.class, settings.getDledBox()));
        PaperSetting downloadingSetting = new PaperSetting(DownloadManager6.class, settings.getDlingBox());
        synchronized (downloadingSetting) {
            downloadingSetting.useType = unuse;
        }
        registry.register(downloadingSetting);
        new Handler();
    }

    // 스낵바 메세지
    @Override
    public final void toggleSnackbar() {

        // 화면에 보여주고 있는 스낵바가 있다면 해당 스낵바를 닫는다.
        Snackbar current = SnackbarHelper.current;
        // A back press while the snackbar is up only dismisses it and clears the shared reference,
        // so the next press builds and shows it again.
        if (current != null && current.isShown()) {
            Snackbar shown = SnackbarHelper.current;
            if (shown != null && shown.isShown()) {
                SnackbarHelper.current.dismiss();
                SnackbarHelper.current = null;
            }

        } else {

            // Otherwise a new snackbar is made over the bottom bar container for 4000 ms, and its
            // action is handled by ExitOrHideClickListener with argument 0.
            View anchor = findViewById(2131362296);
            ExitOrHideClickListener actionListener = new ExitOrHideClickListener(this, 0);
            SnackbarHelper.make(2131886503, 4000, anchor);
            Snackbar snackbar = SnackbarHelper.current;
            CharSequence actionText = snackbar.getContext().getText(2131886195);
            snackbar.setAction(actionText, actionListener);
            SnackbarHelper.current.show();
        }

    }

    // 코드에 맞는 페이지를 팝업으로 열고, 값이 없으면 로그인 화면으로 이동한다.
    public final void openServiceUrl(String urlCode, final String replaceUrl) {

        // replaceUrl must be non-null, since isEmpty is called on it. An empty value skips the
        // popup and loads the login form in the home page instead.
        if (!replaceUrl.isEmpty()) {
            Runnable runnable = new DelayedNetworkCheckRunnable(this, 1);
            mainHandler.post(runnable);

            // Codes 1 to 4 pick a page prefix; any other code leaves it empty, so the popup gets
            // only replaceUrl plus the active flag. Example: code 2 with replaceUrl abc opens the
            // second prefix followed by abc&active=Y.
            String previousUrlTrue = "";
            if (urlCode.equals("1")) {
                previousUrlTrue = "https://aibot.edu.example/jhs?usd=";
            } else if (urlCode.equals("2")) {
                previousUrlTrue = "http://ai-plus.edu.example/onestop/mid/mid_sub.do?usd=";
            } else if (urlCode.equals("3")) {
                previousUrlTrue = "http://ai-plus.edu.example/mid/itemrcmd/itemrcmd.do?usd=";
            } else if (urlCode.equals("4")) {
                previousUrlTrue = "http://ai-plus.edu.example/mid/lrnstts/myExamPaper.do?usd=";
            }

            String appName = this.getResources().getString(2131886120);
            String appVersion = Lib.getAppVersionName(this);
            String osVersion = Lib.getOSVersion();
            // Extra user-agent text is set globally on ZoneWebView before the popup is built. It
            // names the app, its version, the OS and the OS version, and each entry ends in a
            // semicolon.
            String addUserAgent = "app-name/" + appName + ";" +
                    " app-version/" + appVersion + ";" +
                    " os/" + "Android" + ";" +
                    " os-version/" + osVersion + ";" +
                    " app-since/" + "2024.06.01" + ";";

            ZoneWebView.Companion.set__sAddUserAgent(addUserAgent);
            webPopup = new ZoneWebViewPopupEBSAI(true, replaceUrl, previousUrlTrue+replaceUrl+"&active=Y");
            webPopup.doShow(this.getSupportFragmentManager(), "ZoneWebViewPopup");
            // The callback is set after doShow; URLs the popup hands back arrive in
            // onDataReceived.
            webPopup.setCallback(this);
        } else {
            String url = "https://mid.edu.example/login/form?returnUrl=";
            HomeFragment.build(this)
                    .setWeburl(url)
                    .open();
        }
    }


    /**
     * Popup callback, also used by handleIntentExtras for resume URLs: opens the URL in the home
     * page and selects its group.
     */
    @Override
    public final void onDataReceived(String url) {
        HomeFragment.build(this)
                .setWeburl(url)
                .setSelectGroup()
                .open();
    }

    /**
     * On Wi-Fi the download starts at once. Off Wi-Fi, dialog 1113 is shown when mobile data
     * downloads are allowed and dialog 1112 when not. onDialog acts on the answer, so these ids
     * must match the ones there.
     */
    public final void checkNetworkAndDownload() {
        if (!Lib.isWifi(this.getApplicationContext())) {
            if (ConfigurationManager.getAllowDataNetwork(this.getApplicationContext())) {
                CustomDialog.getInstance(1113, 0, this).show(this.getSupportFragmentManager(), "download-dialog");
            } else {
                CustomDialog.getInstance(1112, this).show(this.getSupportFragmentManager(), "download-dialog");
            }
            return;
        }
        startDownloadFromRequest();

    }

    @Override
    public final void onDialog(int id, int cmd, int result) {
        // Only a result of 1 acts: id 1112 then opens the settings page and id 1113 starts the
        // download. Any other id or result is ignored.
        if (id != 1112) {
            if (id == 1113 && result == 1) {
                startDownloadFromRequest();
            }
        } else if (result == 1) {
            SettingsFragment.build(this).open();
        }

    }

    @Override
    public final void onDestroy() {
        // Stops the receiver started in onCreate and keeps whatever stop returns, before the
        // host's own teardown.
        networkReceiver = NetworkStateReceiver.stop(networkReceiver);
        super.onDestroy();
    }

    /** @noinspection deprecation */
    @Override
    public final synchronized void onBackPressed() {

        // Routes the legacy back key through the dispatcher, so the callback registered in
        // onCreate decides what happens.
        this.getOnBackPressedDispatcher().onBackPressed();

    }

    /** @noinspection deprecation*/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // On API 34 and up, edge-to-edge drawing is turned on before super.onCreate; the spacer
        // views set up below then fill the system bar areas.
        if (Build.VERSION.SDK_INT >= 34) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }

        super.onCreate(savedInstanceState);

        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // history that has nothing left to go back to asks before the app exits
                if (getFetterManager().goBack()) {
                    toggleSnackbar();
                }
            }
        };

        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // 백그라운드로 갔다가 앱을 켰을 때
        if (savedInstanceState != null) {
            // A non-null state means the system recreated this activity. Instead of restoring it,
            // the flow restarts from IntroActivity, and this instance ends before any view is set
            // up.
            Intent restartIntent = new Intent(this, IntroActivity.class);
            startActivity(restartIntent);
            finish();
            return;
        }
        //noinspection deprecation
        if (Lib.isRooted() || Lib.isRootingFile()) {
            // Rooted devices get a long toast, and the activity closes before the layout is
            // inflated.
            Lib.toaster(getApplicationContext(), 2131886519, Toast.LENGTH_LONG);
            finish();
            return;
        }

        setContentView(2131558433);

        if (Build.VERSION.SDK_INT >= 34) {
            // Only on API 34 and up are the two spacers made visible. The other two views return
            // CONSUMED, so their children receive no insets.
            View topContainer = this.findViewById(2131362709);
            View bottomContainer = this.findViewById(2131362487);
            View mediaRouterButton = this.findViewById(2131362024);
            View bottomNavigationBar = this.findViewById(2131362296);

            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);

            // the spacers take the height of the status and navigation bars
            ViewCompat.setOnApplyWindowInsetsListener(topContainer, (v, insets) -> {
                // Example: a top system-bar inset of 24 px makes the top spacer 24 px tall;
                // requestLayout applies the new height.
                v.getLayoutParams().height = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                v.requestLayout();
                return insets;
            });

            ViewCompat.setOnApplyWindowInsetsListener(bottomContainer, (v, insets) -> {
                v.getLayoutParams().height = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
                v.requestLayout();
                return insets;
            });

            ViewCompat.setOnApplyWindowInsetsListener(mediaRouterButton, (v, insets) -> WindowInsetsCompat.CONSUMED);

            ViewCompat.setOnApplyWindowInsetsListener(bottomNavigationBar, (v, insets) -> WindowInsetsCompat.CONSUMED);
        }

        AppLogger logger = AppLogger.getInstance();
        try {
            // The resource name is used only when no app name was set. Any failure in the logger
            // check is swallowed, so startup continues.
            if (logger.appName.isEmpty()) {
                logger.appName = getResources().getString(2131886489);
            }
            logger.checkTargetApp(this, logger.appName, logger.appId, logger.serverType, logger.deviceId);
        } catch (Exception e) {
            // 로거 초기화 실패는 무시한다.
        }

        // Called for its side effect of creating the shared database instance with the application
        // context.
        ContentsDatabaseImpl.getInstance(this.getApplicationContext());
        rootContainer = this.findViewById(2131362878);

        bottomFragment = new MainBottomFragment(this);
        bottomFragment.open();

        BoxFragment boxFragment = new BoxFragment(this);

        String[] startPermissions = new String[]{};
        String[] emnew  = IntroActivity.getPermissionsArrayWES();
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(startPermissions));
        ArrayList<String> alustPerms = new ArrayList<>(Arrays.asList(emnew));
        permissions.addAll(alustPerms);
        String[] inputPermissions = new String[permissions.size()];
        permissions.toArray(inputPermissions);

        int initialCheck = 0;
        Intent startIntent = this.getIntent();
        // Code 0 marks the first launch; onNewIntent passes 1 for the same handling.
        this.handleIntentExtras(initialCheck, startIntent);

        // Network changes are reported to NetworkChangeListener until onDestroy stops the
        // receiver.
        networkReceiver = NetworkStateReceiver.start(this, new NetworkChangeListener(this));

        SendFCMToken.registrationKey(this);

        // Sends library log messages and errors to the Android log under a fixed tag.
        LogManager.setLogListener((message, error) -> android.util.Log.i("ixtevio", message, error));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Later intents reach the same handler with code 1, without recreating the activity.
        super.onNewIntent(intent);
        int backPressedCheck = 1;
        this.handleIntentExtras(backPressedCheck, intent);
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Token registration also runs on every resume, not only in onCreate.
        SendFCMToken.registrationKey(this);

        final GroupSettings settings  = GroupSettings.instance();
        final PaperCompat   scene     = this.getLastPaperCompat();
        int                 jobPaper  = -1;

        if (scene != null) {
            // jobPaper stays -1 when there is no current page, and -1 matches none of the groups
            // tested below.
            jobPaper = scene.getPaperSetting().getDefaultGroupId();
        }

        // This applies only when the current page belongs to the home, my-page or web-settings
        // group and no network is available. The user then gets a toast and is sent to the
        // download page, which opens with the isBottom flag, its group selected and the course and
        // lecture pages as exist conditions.
        if (scene != null &&
                (jobPaper == settings.getHome() ||
                 jobPaper == settings.getMypage() ||
                 jobPaper == settings.getWebSetting()) &&
                !Lib.isNetworkAvailable(this.getApplicationContext()))
        {
            int msg_index = 2131886512;
            Lib.toaster(this, msg_index, Toast.LENGTH_LONG);
            bottomFragment.setprev(false);
            DownloadManager6.build(this)
                    .addExistCond(LectureFragment.class)
                    .addExistCond(CourseFragment.class)
                    .put("isBottom", true)
                    .setSelectGroup()
                    .open();
        }

    }

    // 인텐트의 extras 를 쿼리 문자열로 붙여 웹 화면을 실행한다.
    public final void handleIntentExtras(int code, Intent intent) {
        // Extras become a query string appended to the intent's data string, which is then handed
        // to SceneSettings together with code.
        Bundle    extras = intent.getExtras();
        String courseUrl = intent.getDataString();
        // a tapped push message or the intro hands on the page to resume in the web screen
        String resumeUrl = intent.getStringExtra("web_view_url");
        // A resume request with a non-blank URL skips the query building entirely and opens the
        // URL directly.
        if (StringUtils.equals(intent.getStringExtra("intent_key"), "web_view_resume") && StringUtils.isNotBlank(resumeUrl)) {
            onDataReceived(resumeUrl);
            return;
        }
        if (extras != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = extras.keySet().iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                Object value = extras.get(key);
                // Null values are skipped, and pairs follow the bundle's key-set order.
                if (value != null) {
                    try {
                        sb.append(key).append("=").append(value.toString()).append("&");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Drops the trailing ampersand. Example: extras a=1 and b=x with data string d give
            // d?a=1&b=x, in key-set order.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            String query = sb.toString();
            // With no data string the query is dropped and null is passed on. With empty extras
            // the URL still gets a bare question mark.
            if (courseUrl != null) {
                courseUrl = courseUrl + "?" + query;
            }
        }

        SceneSettings.instance().webExecute(code, courseUrl, this.getSolahActivity(), null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // instance() can be null when that page has not been created, hence the null checks below.
        HomeFragment    homeGroup      = (HomeFragment)HomeFragment.build(this).instance();
        StudyFragment   testGroup      = (StudyFragment)StudyFragment.build(this).instance();

        // A request code owned by one page goes to that page alone, and to super only if the page
        // does not handle it. Any other code is offered to both pages and then always to super.
        if (homeGroup != null && requestCode == homeGroup.getInputFileRequestCode()) {
            if (!homeGroup.patchActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if(testGroup != null && requestCode == testGroup.getInputFileRequestCode()) {
            if (!testGroup.patchActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (homeGroup != null) {
                homeGroup.patchActivityResult(requestCode, resultCode, data);
            }

            if (testGroup != null) {
                testGroup.patchActivityResult(requestCode, resultCode, data);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the bottom bar, then opens the download page with the stored request parsed as an
     * intent URI. When nothing is stored or parsing fails, the page opens with null.
     */
    public final void startDownloadFromRequest(){
        bottomFragment.show();
        Intent downloadIntent = null;
        String reqUrl = DownloadRequestActivity.getDownloadReq(getApplicationContext());
        if (StringUtils.isNotBlank(reqUrl)) {
            try {
                downloadIntent = Intent.parseUri(reqUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // The stored request is cleared even after a parse failure, so it is used at most
            // once.
            DownloadRequestActivity.setDownloadReq(getApplicationContext(), "");
        }
        DownloadManager6.build(this).setDownloadUrlIntent(downloadIntent).open();
    }

    /**
     * Dispatches broadcast actions by name. A null intent or action does nothing, and unknown
     * actions are ignored.
     */
    public final void handleAction(BroadcastIntent intent) {

        int resultValue;
        Intent downloadIntent;

        String act = null;

        if (intent != null) {
            act = intent.getAction();
        }

        if (act != null) {
            if (act.equals("ACTION_SHOW_CUSTOM_WEBVIEW")) {
                WebFragmentIntent webIntent = null;
                if (intent instanceof WebFragmentIntent) {
                    webIntent = (WebFragmentIntent) intent;
                }
                // Only a WebFragmentIntent carries the URL; other intents with this action are
                // ignored.
                if (webIntent != null) {
                    final String weburl = webIntent.weburl;
                    // Posted to the shared main handler, so the page opens on that looper rather
                    // than on the caller's thread.
                    mainHandler.post(() -> HomeFragment.build(this).setWeburl(weburl).open());
                }
            } else if (act.equals("ACTION_SET_SCREEN_ORIENTATION")) {
                // Value 1 maps to orientation 6, value 2 to 7, and any other value to -1.
                resultValue = intent.getInteger(0);
                if (resultValue != 1) {
                    if (resultValue == 2) {
                        setRequestedOrientation(7);
                    } else {
                        setRequestedOrientation(-1);
                    }
                } else {
                    setRequestedOrientation(6);
                }
            } else if (act.equals("ACTION_SET_STATUS_BAR")) {
                // Value 0 applies visibility flags 5895, value 1 restores the visible state, and
                // any other value leaves the bar unchanged.
                resultValue = intent.getInteger(1);
                if (resultValue != 0) {
                    if (resultValue == 1) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(5895);
                }

            } else if (act.equals("ACTION_SET_KEEP_SCREEN_ON")) {
                // Value 1 clears window flag 128; any other value adds it.
                if (intent.getInteger(1) != 1) {
                    getWindow().addFlags(128);
                } else {
                    getWindow().clearFlags(128);
                }
            } else if (act.equals("ACTION_DOWNLOAD_UI_STATUS")) {
                if (intent.intent() != null) {
                    downloadIntent = intent.intent();
                } else {
                    downloadIntent = null;
                }

                if (downloadIntent != null) {
                    // The ACTION extra must be present, because switching on a null string throws
                    // NullPointerException.
                    String uiStatus = downloadIntent.getStringExtra("ACTION");

                    switch (uiStatus) {
                        case "pause":
                            if (bannerLayout != null) {
                                bannerLayout.setVisibility(View.GONE);
                            }
                            break;
                        case "complected":
                            // A missing count reads as -1 and so takes the first branch below.
                            int totalCount = downloadIntent.getIntExtra("totalCount", -1);
                            String COURSE = downloadIntent.getStringExtra("COURSE");
                            String LECTURE = downloadIntent.getStringExtra("LECTURE");

                            // 0개 이하일 때
                            if (totalCount <= 0) {
                                // A count at or below zero shows the two fixed texts. A positive
                                // count puts the number before a fixed text and leaves the second
                                // line empty; for example, 3 gives a message starting with 3.
                                showDownloadBanner(COURSE,
                                        "\ub2e4\uc6b4\ub85c\ub4dc\uac00 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.",
                                        "\ub2e4\uc6b4\ub85c\ub4dc\ud568\uc73c\ub85c \uc774\ub3d9\ud558\uc2dc\ub824\uba74 \ud130\uce58\ub97c \ud574\uc8fc\uc138\uc694.");
                            } else if( totalCount > 0){
                                showDownloadBanner(COURSE, totalCount + "\uac1c \uac15\uc758\uac00 \ub2e4\uc6b4\ub85c\ub4dc \uc911\uc785\ub2c8\ub2e4.", "");
                            }
                            break;
                        case "delete":
                            // UI 업데이트 로직 실행
                            int totalCount_del = downloadIntent.getIntExtra("totalCount", -1);
                            // A missing count reads as -1, so it also hides the banner.
                            String COURSE_del  = downloadIntent.getStringExtra("COURSE");
                            String LECTURE_del = downloadIntent.getStringExtra("LECTURE");

                            // 남은 다운로드 완료 강의 개수가 없다면,
                            if (totalCount_del <= 0) {
                                // 다운로드 완료 배너 숨기기
                                if (bannerLayout != null) {
                                    bannerLayout.setVisibility(View.GONE);
                                }
                             }
                            break;
                        case "dialogDownloadCount":
                            int totalCount_dia = downloadIntent.getIntExtra("totalCount", -1);
                            int duCount        = downloadIntent.getIntExtra("duplicatedCount", -1);

                            // The duplicate dialog, id 30, appears only when the duplicate count
                            // is positive and equals the total. Total 2 with duplicates 2 shows
                            // it, total 3 with duplicates 2 does not, and missing extras (-1)
                            // never do.
                            if (this.getActivity() != null) {
                                if (duCount > 0) {
                                    if (totalCount_dia == duCount) {
                                        final String error_message = this.getSolahActivity().getApplicationContext().getString(2131886268);
                                        CustomDialog.getInstance(30, -1, error_message, this)
                                                .show(this.getActivity().getSupportFragmentManager(), "download-dialog");
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds a new banner view on each call and swaps it into the container, replacing any banner
     * already there.
     */
    public final void showDownloadBanner(String courseName, String downloadFinishMsg, String downloadSetFinishMsg ) {

        View bannerView = getLayoutInflater().inflate(2131558455, null);

        TextView finishedMessage = bannerView.findViewById(R.id.download_comFinished);
        TextView downloadFinishedSetMessage = bannerView.findViewById(R.id.download_set_comFinished);
        ImageView imageView      = bannerView.findViewById(R.id.btnBannerClose);
        View goToDownloadBoxButton = bannerView.findViewById(R.id.btn_downloadBox);

        // Tapping the banner hides it and opens the course page with its group selected.
        goToDownloadBoxButton.setOnClickListener(v -> {
            bannerLayout.setVisibility(View.GONE);
            CourseFragment.build(this).setSelectGroup().open();
        });

        finishedMessage.setText(downloadFinishMsg);
        downloadFinishedSetMessage.setText(downloadSetFinishMsg);

        // Looked up on every call and stored, so handleAction can hide it later.
        bannerLayout = findViewById(R.id.GoToDownloadBox);
        bannerCloseButton = imageView;

        // 배너 닫기 클릭 이벤트
        bannerCloseButton.setOnClickListener(new ExitOrHideClickListener(this, 1));

        // 기존 뷰 제거
        bannerLayout.removeAllViews();

        // 배너 표시
        bannerLayout.addView(bannerView);
        bannerLayout.setVisibility(View.VISIBLE);
        // Brought to front so it draws above sibling views, then laid out again with the new
        // child.
        bannerLayout.bringToFront();
        bannerLayout.invalidate();
        bannerLayout.requestLayout();

        // Each call schedules its own hide five seconds later.
        bannerLayout.postDelayed(() -> bannerLayout.setVisibility(View.GONE), 5000);
    }

}
