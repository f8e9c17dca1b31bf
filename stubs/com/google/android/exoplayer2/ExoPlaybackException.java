// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends PlaybackException {
	public static final int TYPE_SOURCE = 0;
	public static final int TYPE_RENDERER = 1;
	public static final int TYPE_UNEXPECTED = 2;

	public final int type;

	private ExoPlaybackException(int type, Throwable cause) {
		// The message is the cause's message; ExoPlayer builds its own, such as "Source error",
		// plus an error code.
		super(cause == null ? null : cause.getMessage(), cause);
		this.type = type;
	}

	public static ExoPlaybackException createForSource(IOException cause) {
		return new ExoPlaybackException(TYPE_SOURCE, cause);
	}

	public static ExoPlaybackException createForRenderer(Exception cause) {
		return new ExoPlaybackException(TYPE_RENDERER, cause);
	}

	public IOException getSourceException() {
		if (type != TYPE_SOURCE) throw new IllegalStateException();
		return (IOException) getCause();
	}

	public Exception getRendererException() {
		if (type != TYPE_RENDERER) throw new IllegalStateException();
		return (Exception) getCause();
	}
}
