/*
 * Supplies the Android service plumbing for the download service. On create it registers for the
 * application's network changes and sets up the foreground notification channel. On destroy it
 * unregisters and drops the foreground notice. canDownload combines the application's airplane
 * flag with a connectivity check. onStartCommand turns one action into a foreground start, and
 * subclasses handle the network and airplane callbacks.
 */
package kr.ixtevio.lib.zoneplayer.service.download8.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.ixtevio.lib.zoneplayer.IMGApplication;
import kr.ixtevio.lib.zoneplayer.IMGApplicationNetworks;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.DSLog;
import kr.ixtevio.lib.zoneplayer.service.download8.etc.NetworkUtils;
import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public abstract class DownloadService8Base extends Service implements WorkerServiceImpl, QueueServiceImpl, IMGApplicationNetworks.OnChangeNetworkListener {

    protected static final String TAG = "DownloadService8";

    @Override
    public IMGApplication getIMGApplication() {
        // Null when the application is not an IMGApplication. canDownload then reports false, and
        // listener registration is skipped with a log.
        return (getApplicationContext() instanceof IMGApplication)
                ? (IMGApplication)getApplicationContext()
                : null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean canDownload() {
        IMGApplicationNetworks application = getIMGApplication();
        if (application == null) return false;

        return !application.isAirplaneMode2() && NetworkUtils.canDownload(this);
    }

    @Override
    public void onCreate() {
        DSLog.warn(TAG, "      >> service: onCreate [DownloadService8Base]");
        super.onCreate();

        IMGApplicationNetworks application = getIMGApplication();
        if (application == null) {
            Log.e(TAG, "Not found IMGApplication context");
        }
        else {
            application.addOnChangeNetworkListener2(this);
        }
        DownloadService8Settings.instance().createForegroundNotificationChannel(this);
    }

    @Override
    public void onDestroy() {
        DSLog.warn(TAG, "      >> service: onDestroy [DownloadService8Base]");
        super.onDestroy();

        IMGApplicationNetworks application = getIMGApplication();
        if (application == null) {
            Log.e(TAG, "Not found IMGApplication context");
        }
        else {
            application.removeOnChangeNetworkListener2(this);
        }

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = "";
        // A null intent or a null action becomes the empty action, which starts nothing.
        boolean isNullIntent = true;

        if (intent != null) {
            String actionValue = intent.getAction();
            if (actionValue != null) action = actionValue;
            isNullIntent = false;
        }
        DSLog.log("DownloadService8", "      >> service: onStartCommand flags: " + flags + ", startId: " + startId + ", intent: " + isNullIntent + ", action: " + action);

        if ("ixtevio.zoneplayer.download8.START_FOREGROUND_SERVICE".equals(action)) {
            onStartForegroundService(intent);
        }
        // 0 is the value of Service.START_STICKY_COMPATIBILITY.
        return 0;
    }

    @Override
    public abstract void onChangeNetworkState(NetworkStateReceiver.NetworkState networkState);

    @Override
    public abstract void onChangeAirplaneMode(boolean isAirplaneMode);

    /**
     * Only logs, and nothing in this class calls it.
     */
    public void onStartBackgroundService(Intent intent) {
        DSLog.log(TAG, "      >> service: onStartBackgroundService");
    }

    public void onStartForegroundService(Intent intent) {
        DownloadService8Settings.instance().startForegroundNotification(this);
    }

}
