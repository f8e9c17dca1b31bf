/*
 * Holds the download policy and notification setup that the download manager and its workers use.
 * A single shared instance is installed with instance(Download10Settings) and read with
 * instance(). It supplies the site id, the retry limit and the next-download rule, checks free
 * space, and builds the foreground notification, which is updated and cancelled under one fixed
 * ID.
 */
package kr.ixtevio.lib.zoneplayer.service.download10;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;

import java.io.File;

import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;
import kr.ixtevio.lib.zoneplayer.service.download10.data.Download10Status;
import app.notification.NotificationHelper;

public class Download10Settings {
    private static final String CHANNEL_ID = "download_channel";
    private static Download10Settings INSTANCE;
    private static final int NOTIFICATION_ID = 1001; // The ID of the notification

    synchronized public static Download10Settings instance () {
        return INSTANCE;
    }

    /**
     * Keeps only the first settings object passed in; later calls return it unchanged. instance()
     * returns null until this has run.
     */
    synchronized public static Download10Settings instance (Download10Settings settings) {
        if (INSTANCE == null) {
            INSTANCE = settings;
        }
        return INSTANCE;
    }

    /**
     * Requires free space strictly above the 300 MB reserve plus totalSize. For a 100 MB total,
     * that means more than 419,430,400 bytes.
     */
    public boolean enableSpace(File file, long totalSize, long fileSize) {
        if (file.getFreeSpace() > Download10Manager.MIN_FREE_SPACE_SIZE + totalSize) {
            return true;
        }
        return false;
    }

    public boolean isNextDownload(Context context, @NonNull Download10QueueData data, Download10Status status, Download10Status prevStatus, Download10QueueData otherData) {
        switch (data.errorCode) {
            case E_STOPED_WORKER:
            case E_NETWORK_TIMEOUT:
                break;
        }
        return true;
    }

    public String getSiteId() {
        return "";
    }

    public boolean isUseUserId() {
        return true;
    }

    /**
     * The manager reads this when chaining a download after a failure; a next item already at this
     * count is marked FAILED instead of being counted up.
     */
    public int getMaxRetryCount() {
        return 3;
    }

    /**
     * Builds an ongoing, silent notification with a determinate bar from 0 to 100, so percent is
     * expected in that range. On Android 10 and later the foreground service type is data sync;
     * earlier versions pass no type.
     */
    public ForegroundInfo createForegroundInfo(Context context, Download10QueueData queueData, int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder
            .setContentTitle("다운로드 중...")
            .setContentText(percent + "% 완료")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true);

        builder.setSound(null);
        builder.setVibrate(new long[]{0L});

        builder.setProgress(100, percent, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // >=29
            return new ForegroundInfo(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            return new ForegroundInfo(NOTIFICATION_ID, builder.build(), 0);
        }
    }

    /**
     * Cancels the shared notification only when the record's notiCode is CLOSE.
     */
    public void closeNotification(Context context, @NonNull Download10QueueData queueData) {
        switch (queueData.notiCode) {
            case CLOSE:
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancel(NOTIFICATION_ID);
                }
            break;
        }
    }

    /**
     * Notification channels exist only from Android 8, so older versions skip this step. Creating
     * a channel again with an existing ID does not reset the user's settings for it.
     */
    public void createNotificationChannel(Context context, @NonNull Download10QueueData queueData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = NotificationHelper.createDownloadChannel();
            NotificationHelper.setDownloadDescription(notificationChannel);
            NotificationHelper.silenceChannel(notificationChannel);
            NotificationHelper.disableVibration(notificationChannel);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
