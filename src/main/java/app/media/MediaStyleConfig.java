/*
 * Builds a platform Notification.MediaStyle from the stored session token and compact-view action
 * indices, then sets it on the platform builder taken from the given M_2.
 */
package app.media;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.D_2;
import androidx.core.app.M_2;

public final class MediaStyleConfig extends D_2 {

    public MediaSessionCompat.Token sessionToken;
    /**
     * When null, compact-view actions are left unset; a null sessionToken is likewise skipped.
     */
    public int[] compactActions = null;

    @Override
    public void a(M_2 builder) {

        Notification.MediaStyle style = MediaStyleHelper.createMediaStyle();
        MediaStyleHelper.applyMediaStyle(style, compactActions, sessionToken);
        Notification.Builder platformBuilder = builder.getBuilder();
        MediaStyleHelper.applyStyle(platformBuilder, style);
    }
}
