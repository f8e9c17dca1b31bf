package kr.ixtevio.lib.zoneplayer.service.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.A_2;
import androidx.core.app.t;

import mediastyle.MediaStyleConfig;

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
        // Nothing is posted unless open() or setIsOpenPlayerNotification(true) ran first, so
        // close() is not undone by a late update.
        if (!isOpen())
            return;

        if (player2 == null)
            return;

        MediaStyleConfig mediaStyle = new MediaStyleConfig();
        if (token != null) {
            mediaStyle.mediaSession = token;
        }
        // Indices refer to the action order added below: rewind, toggle, forward, close; all four
        // stay in compact view.
        mediaStyle.showActionsInCompactView = new int[]{0, 1, 2, 3};

        A_2 notificationBuilder = new A_2(context.getApplicationContext(), CHANNEL_ID1);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context.getApplicationContext(),
                0,
                getActivityIntent(),
                PendingIntent.FLAG_IMMUTABLE
        );
        PendingIntent deleteIntent = createBroadcastIntent(ACTION_SWAP_DELETE);

        // The toggle icon reflects the state at build time, so send() must be called again after
        // play or pause to refresh it.
        t toggleAction = player2.isPlaying()
                ? createBroadcastAction(R.drawable.ic_pause, "pause", ACTION_TOGGLE)
                : createBroadcastAction(R.drawable.ic_play, "play", ACTION_TOGGLE);
        t rewindAction = createBroadcastAction(R.drawable.ic_fast_rewind, "skip to previous", ACTION_FAST_REWIND);
        t forwardAction = createBroadcastAction(R.drawable.ic_fast_forward, "skip to next", ACTION_FAST_FORWARD);
        // The close action reuses the "skip to next" label.
        t closeAction = createBroadcastAction(R.drawable.ic_close, "skip to next", ACTION_CLOSE);

        notificationBuilder.w.icon = R.drawable.ic_play; // icon
        notificationBuilder.g = contentIntent;
        notificationBuilder.s = 1;
        notificationBuilder.f(mediaStyle);
        notificationBuilder.j = 1;
        notificationBuilder.p = "service";
        notificationBuilder.w.deleteIntent = deleteIntent;
        // Auto-cancel on tap and not ongoing, so the user can swipe it away and trigger
        // deleteIntent.
        notificationBuilder.c(16, true); // Notification.FLAG_AUTO_CANCEL
        notificationBuilder.c(2, false); // Notification.FLAG_ONGOING_EVENT

        // Order of adds must match showActionsInCompactView above.
        if (rewindAction != null) {
            notificationBuilder.b.add(rewindAction);
        }
        if (toggleAction != null) {
            notificationBuilder.b.add(toggleAction);
        }
        if (forwardAction != null) {
            notificationBuilder.b.add(forwardAction);
        }
        if (closeAction != null) {
            notificationBuilder.b.add(closeAction);
        }

        Bitmap cachedBitmapImage = player2.getCachedBitmapImage();

        if (cachedBitmapImage != null) {
            notificationBuilder.d(cachedBitmapImage);
        }

        sendNotificationBuilder(notificationBuilder);
    }

}
