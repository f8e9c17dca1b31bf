/*
 * A started and bindable Android service whose shown work is to hold foreground state with a
 * low-priority notification typed as media playback. startService picks the foreground action on
 * Android 8.0 and later and the background action before it. onStartCommand dispatches on the
 * action, and the stop action removes the notification and ends the service. The notification's
 * title, text, icon and tap target come from PlayerSettings.
 */
package kr.ixtevio.lib.zoneplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import android.content.pm.ServiceInfo;

import app.notification.NotificationHelper;

import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;

public class DogMediaService extends Service {

    public static final String  ACTION_START_BACKGROUND_SERVICE = "kr.ixtevio.lib.zoneplayer.ACTION_START_BACKGROUND_SERVICE";
    public static final String  ACTION_START_FOREGROUND_SERVICE = "kr.ixtevio.lib.zoneplayer.ACTION_START_FOREGROUND_SERVICE";
    public static final String  ACTION_STOP_FOREGROUND_SERVICE  = "kr.ixtevio.lib.zoneplayer.ACTION_STOP_FOREGROUND_SERVICE";

    /**
     * Created on the first bind and then reused for every later bind.
     */
    private IBinder ibinder = null;

    public class LocalBinder extends Binder {
        private DogMediaService service;

        public LocalBinder(DogMediaService _service){
            service = _service;
        }
    }

    /**
     * From Android 8.0, notifications need a registered channel, so onCreate registers it before
     * any startForeground call.
     */
    @RequiresApi(26)
    private void createNotificationChannel() {

        NotificationChannel channel = NotificationHelper.createForegroundChannel();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void log(String msg){
        Log.v(">>>>>>", "[DogMediaService] " + msg);
    }

    /**
     * On 8.0 and later the foreground action is handed to
     * NotificationHelper.startForegroundIntent, and onStartForegroundService then moves the
     * service into the foreground. Earlier versions use a plain context.startService with the
     * background action.
     */
    public static void startService(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, DogMediaService.class);
            intent.setAction(ACTION_START_FOREGROUND_SERVICE);
            NotificationHelper.startForegroundIntent(context, intent);
        } else {
            Intent intent = new Intent(context, DogMediaService.class);
            intent.setAction(ACTION_START_BACKGROUND_SERVICE);
            context.startService(intent);
        }

    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, DogMediaService.class);
        context.stopService(intent);
    }

    @Nullable
    @Override
    public synchronized IBinder onBind(Intent intent) {
        log("onBind");

        if (ibinder == null) {
            ibinder = new DogMediaService.LocalBinder(this);
        }
        return ibinder;
    }

    @Override
    public void onCreate() {
        log("onCreate");
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        log("onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is null when the system restarts the sticky service; the empty action then
        // matches no branch, and so does a null action.
        String action = intent == null ? "" : intent.getAction();
        log("onStartCommand flags: " + flags + ", startId: " + startId + ", intent: " + (intent == null) + ", action: " + action);

        if (ACTION_START_BACKGROUND_SERVICE.equals(action)) {
            onStartBackgroundService(intent);

        } else if (ACTION_START_FOREGROUND_SERVICE.equals(action)) {
            onStartForegroundService(intent);

        } else if (ACTION_STOP_FOREGROUND_SERVICE.equals(action)) {
            stopForeground(true);
            stopSelf();
        }

        // Asks for the compatibility form of sticky restart, which doesn't guarantee that
        // onStartCommand is called again after the service is killed.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Handles the pre-8.0 start; it does nothing, so the service stays a plain started service.
     */
    public void onStartBackgroundService(Intent intent) {
    }

    public void onStartForegroundService(Intent intent) {

        Notification notification;
        // May be null, in which case the notification gets no tap action.
        PendingIntent pendingIntent = PlayerSettings.instance().getForegroundServiceAppIntent(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channelId2");
            builder.setContentTitle(PlayerSettings.instance().getForegroundServiceAppName(this));
            builder.setContentText(PlayerSettings.instance().getForegroundServiceAppContents(this));
            builder.setSmallIcon(PlayerSettings.instance().getForegroundServiceAppIcon(this));
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setCategory( Notification.CATEGORY_SERVICE );
            if(pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            notification = builder.build();
        } else {
            // Below 8.0 a bare Notification with low priority is used, with no title, text or icon
            // set.
            notification = new Notification();
            notification.priority = Notification.PRIORITY_LOW;
        }

        // Every start uses notification id 2, so a repeated foreground start updates one
        // notification. From Android 10 the media-playback service type is declared explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(2, notification);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        log("onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind");
        return super.onUnbind(intent);
    }
}
