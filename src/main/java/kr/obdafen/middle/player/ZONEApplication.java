/*
 * Sets up the process when the app starts. It installs the app's own implementations into the
 * player library's settings singletons, turns on Firebase Messaging auto-init and picks
 * MaxyPlayerActivity as the player activity class. If the crash logger reports itself activated,
 * or its check throws, it then configures the shared AppLogger: it replays a crash saved by the
 * previous run on a background thread, tracks activity lifecycles, installs CrashHandler as the
 * default uncaught exception handler, binds MpsService and starts a heartbeat worker. Download
 * settings and the WebView URL policy checker are installed last, whether or not the logger was
 * activated.
 */
package kr.obdafen.middle.player;

import app.crashlog.AppLogger;
import app.crashlog.CrashHandler;
import crashlog.LifecycleTracker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import info.AppInfo;
import worker.WorkerThread;

import kr.co.ixtevio.zoneutils.control.ZoneWebView;
import kr.co.lorsanix.mpas.service.MpsService;
import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;
import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.CourseSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.GroupSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.MipmapSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.SceneSettings;
import kr.ixtevio.lib.zoneplayer.service.settings.StringSettings;

import policy.PolicyChecker;

import app.player.ui.AppContentsDatabaseSettings;
import app.player.ui.AppCourseSettings;
import app.player.ui.AppGroupSettings;
import app.player.ui.AppMipmapSettings;
import app.player.ui.AppPlayerSettings;
import app.player.ui.AppStringSettings;
import scene.AppSceneSettings;

/**
 * ZONE 메인 Application Class
 */
public class ZONEApplication extends IMGApplication {

    /**
     * Set at the start of onCreate, so it is null until the Application has been created. It holds
     * the application context, which lives as long as the process, so keeping it in a static field
     * keeps no activity alive.
     */
    public static Context appContext;

    @Override
    public final void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Each settings singleton gets its app implementation inside Application.onCreate. Android
        // runs this before any activity is created, so the settings are in place before the first
        // screen starts.
        StringSettings.instance(new AppStringSettings(this));
        MipmapSettings.instance(new AppMipmapSettings(this));
        CourseSettings.instance(new AppCourseSettings(this));
        SceneSettings.instance(new AppSceneSettings(this));
        GroupSettings.instance(new AppGroupSettings());
        PlayerSettings.instance(new AppPlayerSettings());
        ContentsDatabaseSettings.instance(new AppContentsDatabaseSettings(4));
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        CustomPlayer.setDogPlayerClass(MaxyPlayerActivity.class);

        // crash log notice for developer of client
        AppLogger alib = AppLogger.getInstance();
        Context applicationContext = getApplicationContext();
        alib.setContext(applicationContext);
        alib.licenseKey = "txm9T3en81j4k5GgRa3qIHIY4bkzOQob3vqEGKDfjZNHeR6IUStbr7Hxe/jtNY8/aFlS4wVGrmG64v3Fe2NFRz==";

        // 활성화 확인 중 예외가 나면 초기화를 계속 진행
        boolean activated;
        try {
            activated = alib.isActivated();
        } catch (Exception e) {
            activated = true;
        }
        if (activated) {
            alib.initialized = true;
            Log.d("MAXY", "=================================================================");
            Log.d("MAXY", "MAXY Version  :: 1.4.0.0904");
            Log.d("MAXY", "MAXY Version(JS)  :: 1.1.4");
            Log.d("MAXY", "=================================================================");
            // Reads the mz flag from the private "mpas" preferences. It is false when the key has
            // never been written.
            alib.mzFlag = alib.context.getSharedPreferences("mpas", Context.MODE_PRIVATE).getBoolean("mz", false);
            alib.threadError = false;
            try {
                // a crash that CrashHandler kept from the last run goes into the log
                new Thread(() -> {
                    SharedPreferences prefs = applicationContext.getSharedPreferences("mpas", Context.MODE_PRIVATE);
                    String crash = prefs.getString("c", null);
                    if (crash != null) {
                        alib.writeLog(crash, System.currentTimeMillis());
                        // The saved crash is removed once it has been written, so the next launch
                        // does not log it again. apply() commits the removal asynchronously.
                        prefs.edit().remove("c").apply();
                    }
                }).start();
            } catch (Exception e) {
            } catch (Throwable e) {
                alib.threadError = true;
            }
            alib.packageName = "kr.obdafen.middle.player";
            alib.appInfo = AppInfo.from(applicationContext);
            AppLogger.getInstance().sendEvent("", "", 1048580L);
            alib.started = true;
            try {
                ((Application) applicationContext.getApplicationContext())
                        .registerActivityLifecycleCallbacks(new LifecycleTracker(alib));
            } catch (Throwable e) {
            }
            // The current default handler is saved before CrashHandler replaces it. In the reverse
            // order the saved value would be CrashHandler itself, and the earlier handler would be
            // lost.
            alib.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(alib));
            alib.context = applicationContext;
            alib.mode = "2";
            // BIND_AUTO_CREATE creates MpsService if it is not already running.
            // alib.serviceConnection receives the connection callbacks later, not during this
            // call.
            applicationContext.bindService(new Intent(alib.context, MpsService.class), alib.serviceConnection, Context.BIND_AUTO_CREATE);
            WorkerThread worker = new WorkerThread();
            worker.pendingData = null;
            worker.enabled = true;
            // When the worker invokes its callback, the callback sends a heartbeat for this
            // logger.
            worker.callback = () -> AppLogger.sendHeartbeat(alib);
            worker.start();
        }

        // Runs outside the activation check, so download settings are installed even when the
        // crash logger is not active.
        DownloadService8Settings.instance(new DownloadService8Settings());

        // WebView URL 접근 정책 설정
        ZoneWebView.UrlPolicy.setChecker(new PolicyChecker(0));
    }

}
