/*
 * Renders the player as a media-style notification with rewind, play/pause, fast-forward and close
 * buttons, each sent as a broadcast through the base-class helpers. A tap opens the activity
 * intent and a dismissal broadcasts ACTION_SWAP_DELETE. send() reads the player's current state,
 * so it must be called again after that state changes for the icon and artwork to follow.
 */
package kr.ixtevio.lib.zoneplayer.service.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;

public class MediaStyleNotification extends MediaNotification {

    public MediaStyleNotification(Context context, MediaSessionCompat.Token token, DogPlayer player2, Intent tapIntent) {
        super(context, token, player2, tapIntent);
        tagName = "MediaStyleNotification";
    }

    @Override
    public synchronized
    void send() {
        // Nothing is built while closed or without a player, but the open flag is left as it is,
        // so a send() after setDogPlayer can still post.
        if (!isOpen())
            return;

        if (player2 == null)
            return;

        MediaStyle mediaStyle = new MediaStyle();
        if (token != null) {
            mediaStyle.setMediaSession(token);
        }
        // Indices follow the addAction order below: 0 rewind, 1 toggle, 2 forward, 3 close;
        // reordering those calls changes which buttons the compact view shows.
        mediaStyle.setShowActionsInCompactView(0, 1, 2, 3);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID1);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context.getApplicationContext(),
                0,
                getActivityIntent(),
                PendingIntent.FLAG_IMMUTABLE
        );
        // Broadcast when the user dismisses the notification, which setOngoing(false) below
        // permits.
        PendingIntent deleteIntent = createBroadcastIntent(ACTION_SWAP_DELETE);

        // Both variants send ACTION_TOGGLE; only the icon and label depend on isPlaying() at build
        // time, so a playing player shows the pause icon.
        NotificationCompat.Action toggleAction = player2.isPlaying()
                ? createBroadcastAction(R.drawable.ic_pause, "pause", ACTION_TOGGLE)
                : createBroadcastAction(R.drawable.ic_play, "play", ACTION_TOGGLE);
        NotificationCompat.Action rewindAction = createBroadcastAction(R.drawable.ic_fast_rewind, "skip to previous", ACTION_FAST_REWIND);
        NotificationCompat.Action forwardAction = createBroadcastAction(R.drawable.ic_fast_forward, "skip to next", ACTION_FAST_FORWARD);
        NotificationCompat.Action closeAction = createBroadcastAction(R.drawable.ic_close, "skip to next", ACTION_CLOSE);

        notificationBuilder.setSmallIcon(R.drawable.ic_play); // icon
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setStyle(mediaStyle);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        notificationBuilder.setDeleteIntent(deleteIntent);
        notificationBuilder.setAutoCancel(true); // Notification.FLAG_AUTO_CANCEL
        notificationBuilder.setOngoing(false); // Notification.FLAG_ONGOING_EVENT

        if (rewindAction != null) {
            notificationBuilder.addAction(rewindAction);
        }
        if (toggleAction != null) {
            notificationBuilder.addAction(toggleAction);
        }
        if (forwardAction != null) {
            notificationBuilder.addAction(forwardAction);
        }
        if (closeAction != null) {
            notificationBuilder.addAction(closeAction);
        }

        // Without a cached bitmap the notification has no large icon; earlier artwork is not
        // carried over, since each send builds a fresh notification.
        Bitmap cachedBitmapImage = player2.getCachedBitmapImage();

        if (cachedBitmapImage != null) {
            notificationBuilder.setLargeIcon(cachedBitmapImage);
        }

        sendNotificationBuilder(notificationBuilder);
    }

}
