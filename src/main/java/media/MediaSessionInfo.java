/*
 * Immutable bundle of the state of one media session: its token, display texts, a type code, and
 * three flags.
 */
package media;

import android.support.v4.media.session.MediaSessionCompat;

public final class MediaSessionInfo {

    public final int type;

    public final String title;

    public final String subtitle;

    /** 미디어 세션 토큰 */
    public final MediaSessionCompat.Token sessionToken;

    public final boolean playing;

    public final boolean connected;

    public final boolean enabled;

    /**
     * The argument order differs from the field order: enabled comes first and token fifth, so
     * positional callers must follow this signature.
     */
    public MediaSessionInfo(boolean enabled,
                            int type,
                            String title,
                            String subtitle,
                            MediaSessionCompat.Token token,
                            boolean playing,
                            boolean connected) {
        this.enabled = enabled;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.sessionToken = token;
        this.playing = playing;
        this.connected = connected;
    }
}
