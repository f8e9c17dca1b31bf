/*
 * Runs the intro screen: it turns away rooted devices, stores a device UUID in keystore.dat when
 * none is saved, asks for media permissions where needed and starts the splash, then hands off to
 * MainActivity. onCreate shows the layout and starts a RootCheckTask. init does the real setup on
 * an IntroActivity and ends by queueing message 1 on introHandler after 400 ms. The handler and
 * both listeners hold this activity, and goToMain detaches the splash listener before starting
 * MainActivity and finishing. onDialog handles the update alert by finishing and, on a positive
 * result, opening the store page.
 */
package kr.obdafen.middle.player;

import app.text.LogFileNameFormatter;

import app.dispatch.IntroHandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.gun0912.tedpermission.normal.TedPermission;

import logviewer.PermissionResultHandler;
import logviewer.IntroSplashListener;
import logviewer.RootCheckTask;

import kr.co.ixtevio.zoneutils.ZoneGuard;
import kr.obdafen.middle.player.intro.EBSSplashView;
import kr.ixtevio.lib.widgets.dialog.NotificationDialog;
import kr.ixtevio.lib.zoneplayer.gui.widgets.CustomDialog;
import kr.ixtevio.lib.zoneplayer.interfaces.BaseDialogListener;
import kr.ixtevio.lib.zoneplayer.service.intent.interfaces.AppInterface;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import databinding.IntroBinding;

import app.core.DebugLog;
import app.core.DeviceIdentifier;
import app.core.StringUtils;
import app.core.AppExecutors;

public class IntroActivity extends AppCompatActivity implements
        AppInterface,
        BaseDialogListener
{
    public IntroBinding splashBinding;
    public String url = null;
    public NotificationDialog permissionDialog;
    /**
     * Passed to TedPermission when the user confirms the permission dialog, and receives its grant
     * or denial result.
     */
    public final PermissionResultHandler splashClickListener = new PermissionResultHandler(0, this);

    /**
     * Set as the splash view's action listener in init and cleared again in goToMain.
     */
    public final IntroSplashListener dialogBackListener = new IntroSplashListener(this);

    /**
     * Bound to the main looper, so its messages are handled on the UI thread, including the
     * delayed message 1 that init sends.
     */
    public final IntroHandler introHandler = new IntroHandler(this, Looper.getMainLooper(), 12);

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Root check, intent url, window setup, binding, keystore write, permission prompt or splash
     * start, then a delayed message. Setup stops right after finish() has been called on a
     * rooted device.
     */
    public static void init(IntroActivity activity) {
        // A rooted device gets a toast and the activity finishes. Returning here skips the
        // binding, keystore and permission steps, so splashBinding stays null.
        if (ZoneGuard.Companion.isRooted()) {
            Lib.toaster(activity.getApplicationContext(), R.string.intro_guide_rooting_toast);
            activity.finish();
            return;
        }

        Intent intent = activity.getIntent();

        if (intent != null) {
            activity.url = intent.getStringExtra("url");
        }

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Replaces the content view set in onCreate with a bound one. Its splashView runs the
        // splash and receives the listener set on the next line.
        activity.splashBinding = DataBindingUtil.setContentView(activity, R.layout.activity_intro);
        activity.splashBinding.splashView.setSplashActionListener(activity.dialogBackListener);

        // Store the device UUID in keystore.dat when no key has been saved yet
        if(!StringUtils.isNotBlank(DeviceIdentifier.create(activity.getApplicationContext()).readKeystore())) {
            String deviceUUID = DeviceIdentifier.create(activity.getApplicationContext()).getDeviceUUID();
            if (StringUtils.isNotBlank(deviceUUID)) {
                String filesDir = DeviceIdentifier.create(activity.getApplicationContext()).context.getFilesDir().toString();

                File dir = new File(filesDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String fullName = LogFileNameFormatter.concat(filesDir, "/keystore.dat");
                File file = null;

                // If the files path is still not a directory after mkdirs, file stays null and the
                // error dialog below is shown.
                if(dir.isDirectory()) {
                    file = new File(fullName);

                    if(!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An existing keystore.dat is deleted and created again so the write
                        // starts from an empty file. Any failure here is only printed.
                        if(file.exists()) {
                            try {
                                file.delete();
                                file.createNewFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (file != null) {
                    byte[] uuid = deviceUUID.getBytes();
                    if(file.exists() && uuid != null){

                        FileOutputStream fos;

                        try {
                            fos = new FileOutputStream(file);
                            fos.write(uuid);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        DebugLog.log("saveKey fail");
                        DialogFragment dialogFragment = CustomDialog.getInstance(0, 0, "오류", "초기화 중 오류가 발생했습니다.", "확인", null, null, null);
                        dialogFragment.show(activity.getSupportFragmentManager(), "download-dialog");
                    }
                }else{
                    DebugLog.log("saveKey fail");
                    DialogFragment dialogFragment = CustomDialog.getInstance(0, 0, "오류", "초기화 중 오류가 발생했습니다.", "확인", null, null, null);
                    dialogFragment.show(activity.getSupportFragmentManager(), "download-dialog");
                }
            }
        }

        // Below API 33 hasMediaPermissions always returns true, so the permission dialog appears
        // only on API 33 and above.
        if (hasMediaPermissions(activity.getApplicationContext())) {
            EBSSplashView splashView = activity.splashBinding.splashView;
            // Runs startSplash as a separate message on AppExecutors.mainHandler rather than
            // calling it inside init.
            AppExecutors.mainHandler.post(splashView::startSplash);
        } else {
            // OK asks for the media permissions; either answer goes on with the splash
            View.OnClickListener listener = v -> TedPermission.create()
                    .setPermissionListener(activity.splashClickListener)
                    .setPermissions(getPermissionsArrayWES())
                    .check();
            NotificationDialog alertDialog = new NotificationDialog(activity);
            alertDialog.title = "서비스 접근권한 안내";
            alertDialog.message = "[필수 접근 권한 안내]<br/>저장 공간 : 사진 및 동영상, 음악 및 오디오 엑세스 권한으로<br/>동영상 파일 저장 및 재생에 사용합니다.<br/><br/>[선택 접근 권한 안내]<br/>알림 : 서비스 공지사항 및 이벤트 알림(PUSH)을 수신하기 위한 권한<br/>카메라 : 학습Q&A 또는 수강후기에서 글쓰기할 때 사진을 직접 촬영해서 올리기 위한 권한<br/>마이크: 서비스 푸리봇 및 진단평가시 녹음을 하기 위한 권한";
            alertDialog.listener = listener;

            // The Rect is handed to the dialog first and filled afterwards. The dialog holds the
            // same object, so it sees the visible display frame of the decor view.
            Rect m_bounds = new Rect();
            alertDialog.bounds = m_bounds;
            View view1 = activity.getWindow().getDecorView();
            view1.getWindowVisibleDisplayFrame(m_bounds);

            activity.permissionDialog = alertDialog;
            alertDialog.show();
        }

        // Sent on both permission branches, so message 1 is queued 400 ms later whether or not the
        // dialog is showing.
        activity.introHandler.sendEmptyMessageDelayed(1, 400);
    }

    /**
     * Detaches dialogBackListener first so the splash view no longer calls into this finishing
     * activity. The null check covers a run where init returned early on a rooted device.
     */
    public static void goToMain(IntroActivity activity) {
        if(activity.splashBinding != null) {
            activity.splashBinding.splashView.setSplashActionListener(null);
        }

        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Lists what the OK button requests: the three READ_MEDIA permissions on API 33 and above,
     * otherwise WRITE_EXTERNAL_STORAGE alone. For example, API 34 yields a three-element array.
     */
    public static String[] getPermissionsArrayWES() {
        List<String> permissionList = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }

    public static boolean hasMediaPermissions(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // 0 is PackageManager.PERMISSION_GRANTED. All three media permissions must be granted,
            // so a single denied one makes the dialog appear.
            return ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == 0)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == 0)
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == 0));
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain layout inflation. No binding exists until init calls
        // DataBindingUtil.setContentView.
        setContentView(R.layout.activity_intro);

        // Runs the root check on the shared thread pool instead of the default serial executor, so
        // it does not wait behind other AsyncTasks.
        new RootCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDialog(int dialogId, int targetId, int lResult) {
        switch(dialogId) {
            // The update alert: with lResult 1 the activity finishes and opens the market URI built
            // from market_uri plus the package name. Any other result only finishes.
            case CustomDialog.STATUS_UPDATE_ALERT:
                if(lResult == 1) {
                    // finish only marks the activity to close. The lines after it still run, so
                    // the store page is launched from the finishing activity.
                    finish();

                    if (getPackageName() != null) {
                        String url = getResources().getString(R.string.market_uri) + getPackageName();
                        Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(marketLaunch);
                    }
                } else {
                    finish();
                }
                break;

        }
    }
}
