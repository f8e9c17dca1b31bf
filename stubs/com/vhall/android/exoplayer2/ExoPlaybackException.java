// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
	public static final int TYPE_SOURCE = 0;
	public static final int TYPE_RENDERER = 1;

	public final int type;

	private ExoPlaybackException(int type, Throwable cause) {
		super(cause);
		this.type = type;
	}

	public static ExoPlaybackException createForSource(IOException cause) {
		return new ExoPlaybackException(TYPE_SOURCE, cause);
	}

	public IOException getSourceException() {
		if (type != TYPE_SOURCE) throw new IllegalStateException();
		return (IOException) getCause();
	}

	/**
	 * Only createForSource builds one here, so this always throws.
	 */
	public Exception getRendererException() {
		if (type != TYPE_RENDERER) throw new IllegalStateException();
		return (Exception) getCause();
	}
}
