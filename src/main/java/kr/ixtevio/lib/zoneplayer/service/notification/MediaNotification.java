/*
 * Base for the player's status-bar notification: it creates the playback channel, keeps an open
 * flag, and turns action strings into broadcasts aimed at DogMediaButtonReceiver, while subclasses
 * build the notification in send(). open() sets the flag and then calls send(); close() clears it
 * and cancels the notification. Posting and cancelling both use id CHANNEL_ID1_NUMBER, so each
 * send replaces the previous notification and close removes whichever one is showing. The open
 * flag, player, token and tap intent are shared with subclasses, and the instance methods that
 * touch them are synchronized on the instance.
 */
package kr.ixtevio.lib.zoneplayer.service.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.notification.NotificationHelper;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.receiver.DogMediaButtonReceiver;

public abstract class MediaNotification {

    /**
     * Channel id that MediaStyleNotification passes to NotificationCompat.Builder.
     */
    public final static String CHANNEL_ID1 = "channelId1"; // 기본 - 노티리케이션
    public static final String CHANNEL_ID1_DESCRIPTION = "channel1";
    /**
     * Notification id used by both sendNotificationBuilder and close, which lets a later post
     * replace an earlier one.
     */
    public static final int CHANNEL_ID1_NUMBER = 1;

    public final static int CHANNEL_ID_FOREGROUND = 2;
    public final static String CHANNEL_ID_FOREGROUND_NAME = "channelId2";
    public static final String CHANNEL_ID_FOREGROUND_DESCRIPTION = "Foreground Service Channel";

    /**
     * The PendingIntents built from these strings differ only by action, so each string must stay
     * distinct or two buttons would end up sharing one PendingIntent.
     */
    public final static String ACTION_SWAP_DELETE = "kr.ixtevio.lib.zoneplayer.ACTION_SWAP_DELETE";
    public final static String ACTION_TOGGLE = "kr.ixtevio.lib.zoneplayer.ACTION_TOGGLE";
    public final static String ACTION_FAST_REWIND = "kr.ixtevio.lib.zoneplayer.ACTION_FAST_REWIND";
    public final static String ACTION_FAST_FORWARD = "kr.ixtevio.lib.zoneplayer.ACTION_FAST_FORWARD";
    public final static String ACTION_CLOSE = "kr.ixtevio.lib.zoneplayer.ACTION_CLOSE";

    protected String tagName = "MediaNotification";

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26; on older versions nothing is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);

            NotificationChannel playbackChannel = NotificationHelper.createPlaybackChannel(context.getString(R.string.app_name));
            NotificationHelper.setDefaultDescription(playbackChannel);
            NotificationHelper.setLockscreenPublic(playbackChannel);
            NotificationHelper.disableVibration(playbackChannel);
            NotificationHelper.disableLights(playbackChannel);
            NotificationHelper.silenceChannel(playbackChannel);
            manager.createNotificationChannel(playbackChannel);
        }
    }

    protected MediaSessionCompat.Token token;
    protected DogPlayer player2;
    protected Context context;

    public MediaNotification(Context context, MediaSessionCompat.Token token, DogPlayer player2, Intent tapIntent) {
        // Runs on every construction; re-creating a channel with an id that already exists updates
        // it instead of adding a duplicate.
        createNotificationChannel(context);
        this.context = context;
        this.token = token;
        this.player2 = player2;
        this.activityIntent = tapIntent;
    }

    /**
     * Gate for send(): while it is false, subclasses return from send() without posting anything.
     */
    private boolean _isOpenPlayerNotification = false;

    public synchronized
    void open() {
        // A second open() is a no-op, so refreshing a notification that is already open has to go
        // through send() directly.
        if (isOpen()) return;

        _isOpenPlayerNotification = true;
        send();
    }

    public synchronized
    boolean isOpen() { return _isOpenPlayerNotification; }

    public void log(String message) {
        Log.v(">>>>>>", "[" + tagName + "] " + message);
    }

    /**
     * Changes the flag alone, without posting or cancelling, so the screen can disagree with
     * isOpen() until the next send() or close().
     */
    public synchronized
    void setIsOpenPlayerNotification(boolean b) {
        _isOpenPlayerNotification = b;
    }

    public synchronized
    void close() {
        // Closing twice does nothing; the cancel below runs only on a change from open to closed.
        if (!isOpen())
            return;

        _isOpenPlayerNotification = false;

        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService("notification");
        notificationManager.cancel(CHANNEL_ID1_NUMBER);
    }

    public synchronized
    void setDogPlayer(DogPlayer player2) {
        this.player2 = player2;
    }

    private Intent activityIntent;
    public synchronized
    void setActivityIntent(Intent intent) {
        this.activityIntent = intent;
    }

    public synchronized
    Intent getActivityIntent() {
        return activityIntent;
    }

    public abstract void send();

    public synchronized
    NotificationCompat.Action createBroadcastAction(
            int icon, @Nullable CharSequence actionName, String what) {
        NotificationCompat.Action release =
                new NotificationCompat.Action(
                        icon,
                        actionName,
                        createBroadcastIntent(what));
        return release;
    }

    public synchronized
    PendingIntent createBroadcastIntent(String action) {
        // Every action shares request code 0, and PendingIntents are matched on action, component
        // and package but not extras, so each distinct action string gets its own PendingIntent.
        return PendingIntent.getBroadcast(
                context.getApplicationContext(),
                0,
                createReceiverIntent(action),
                PendingIntent.FLAG_IMMUTABLE
        );
    }

    public synchronized
    Intent createReceiverIntent(String action) {
        // The explicit component plus package keeps the broadcast inside this app, and the boolean
        // extra travels with every action built here.
        Intent intent = new Intent(context.getApplicationContext(), DogMediaButtonReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        intent.putExtra("INTENT_FROM_STATUS_SESSION", true);
        return intent;
    }

    public synchronized
    void sendNotificationBuilder(NotificationCompat.Builder builder) {
        // Uses the same id as close(), so posting again updates the one visible notification in
        // place.
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService("notification");
        notificationManager.notify(CHANNEL_ID1_NUMBER, builder.build());
    }
}
