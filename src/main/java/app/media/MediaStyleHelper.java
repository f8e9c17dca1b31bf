/*
 * Wraps Notification.MediaStyle calls in small static methods marked DoNotInline. MediaStyleConfig
 * creates a style, fills it with applyMediaStyle and then attaches it with applyStyle.
 * applyMediaStyle sets compact actions and the session token only when each is non-null, so a null
 * argument leaves that part of the style at its default.
 */
package app.media;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.DoNotInline;

public abstract class MediaStyleHelper {
    @DoNotInline
    public static Notification.MediaStyle createMediaStyle() {
        return new Notification.MediaStyle();
    }

    @DoNotInline
    public static Notification.MediaStyle applyMediaStyle(Notification.MediaStyle mediaStyle, int[] actionsToShowInCompact,
                                                   MediaSessionCompat.Token sessionToken) {
        if (actionsToShowInCompact != null) {
            setCompactActions(mediaStyle, actionsToShowInCompact);
        }
        if (sessionToken != null) {
            // The compat token is cast to the platform MediaSession.Token, so getToken must return
            // that type or a ClassCastException is thrown.
            setMediaSessionToken(mediaStyle, (MediaSession.Token) sessionToken.getToken());
        }
        // Returns the same instance it was given, so calls can be chained.
        return mediaStyle;
    }

    @DoNotInline
    public static void setMediaSessionToken(Notification.MediaStyle mediaStyle,
                                            MediaSession.Token sessionToken) {
        mediaStyle.setMediaSession(sessionToken);
    }

    @DoNotInline public static void applyStyle(Notification.Builder builder, Notification.MediaStyle mediaStyle) {
        builder.setStyle(mediaStyle);
    }

    @DoNotInline public static void setCompactActions(Notification.MediaStyle mediaStyle,
                                                      int... actionsToShowInCompact) {
        mediaStyle.setShowActionsInCompactView(actionsToShowInCompact);
    }
}
