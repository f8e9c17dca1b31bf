/*
 * Hands out the concrete MediaNotification, always a MediaStyleNotification built from the given
 * context, session token, player and tap intent, so callers depend only on the abstract type.
 */
package kr.ixtevio.lib.zoneplayer.service.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;

public class MediaNotificationFactory {
    public static
    MediaNotification createMediaNotification(Context context, MediaSessionCompat.Token token, DogPlayer player2, Intent tapIntent) {
        MediaNotification notification = new MediaStyleNotification(context, token, player2, tapIntent);

        return notification;
    }
}
