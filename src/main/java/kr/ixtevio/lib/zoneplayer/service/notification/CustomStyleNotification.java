/*
 * Builds and posts the custom-layout media notification for the player: a RemoteViews row with the
 * title, a play/pause button and a close button. send() is synchronized and exits quietly when the
 * notification is not open or there is no player. Otherwise it rebuilds the whole layout from the
 * player's current title and playing state and hands a NotificationCompat builder to the
 * superclass to post. The two buttons fire broadcasts whose actions are ones
 * DogMediaSession.onDogMediaButtonReceiver handles.
 */
package kr.ixtevio.lib.zoneplayer.service.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;

import app.core.StringUtils;

public class CustomStyleNotification extends MediaNotification {
	public CustomStyleNotification(Context context, MediaSessionCompat.Token token,
			DogPlayer player, Intent intent) {
		super(context, token, player, intent);
		// Assigned after super(...) returns, so anything the superclass constructor does sees the
		// value tagName had before.
		this.tagName = "CustomStyleNotification";
	}

	@Override
	public synchronized void send() {
		// Each call rebuilds the notification from scratch, so nothing is posted while it is
		// closed or before a player is set.
		if (!isOpen()) return;
		if (player2 == null) return;
	
		// The extra lets the player2 activity tell that it was opened from the notification.
		Intent intent = new Intent(context.getApplicationContext(), CustomPlayer.getPlayerClass());
		intent.putExtra("INTENT_FROM_STATUS_SESSION", true);
		PendingIntent pi = PendingIntent.getActivity(
			  context.getApplicationContext(), 
			  0,
			  intent,
			  0
		);
		
		// ACTION_TOGGLE and ACTION_CLOSE are strings DogMediaSession's receiver handler dispatches
		// on. Toggle flips play and pause; close either closes the session or schedules a reopen,
		// depending on settings.
		PendingIntent broadcastAction = createBroadcastIntent("kr.ixtevio.lib.zoneplayer.ACTION_TOGGLE");
		PendingIntent closeAction = createBroadcastIntent("kr.ixtevio.lib.zoneplayer.ACTION_CLOSE");
	
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_sound_mode);
		// A blank title shows as empty text, not the resource fallback the session metadata uses.
		view.setTextViewText(R.id.tv_title, StringUtils.isNotBlank(player2.getTitle()) ? player2.getTitle() : "");
	
		int id;
		// Both branches use the same view; only the icon differs. It shows pause while playing and
		// play while paused, so it names what a tap on the toggle broadcast will do.
		if (player2.isPlaying()) {
			id = R.id.view_play_pause;
			view.setImageViewResource(id, R.drawable.baseline_pause_circle_outline_white);
		} else {
			id = R.id.view_play_pause;
			view.setImageViewResource(id, R.drawable.baseline_play_circle_outline_white);
		}
	
		view.setOnClickPendingIntent(id, broadcastAction);
	
	    view.setOnClickPendingIntent(R.id.view_close, closeAction);
	
		int smallIcon_id;
		smallIcon_id = R.drawable.ic_graphic_eq_white;
	
		// The builder targets channel "channelId1"; on API 26 and later a notification on a
		// channel that does not exist is not shown.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "channelId1");

		// On API 26 and later the builder also gets a priority and category; the other steps are the
		// same in both branches.
		if (Build.VERSION.SDK_INT >= 26) {
			builder.setSmallIcon(smallIcon_id);
			builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
			builder.setCustomContentView(view);
			builder.setContent(view);
			builder.setPriority(NotificationCompat.PRIORITY_MAX);
			builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
			// ongoing, only alert once, auto cancel
			builder.setOngoing(true);
			builder.setOnlyAlertOnce(true);
			builder.setAutoCancel(true);
		} else {
			builder.setSmallIcon(smallIcon_id);
			builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
			builder.setCustomContentView(view);
			builder.setContent(view);
			// ongoing, only alert once, auto cancel
			builder.setOngoing(true);
			builder.setOnlyAlertOnce(true);
			builder.setAutoCancel(true);
		}
	
		sendNotificationBuilder(builder);
		return;
	}
}
