// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
	/** Where the media is read from. */
	public final Uri uri;

	private MediaItem(Uri uri) {
		this.uri = uri;
	}

	public static final class Builder {
		private Uri uri;

		public Builder setUri(Uri uri) {
			this.uri = uri;
			return this;
		}

		public MediaItem build() {
			return new MediaItem(uri);
		}
	}
}
