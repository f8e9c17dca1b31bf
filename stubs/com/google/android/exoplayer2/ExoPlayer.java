// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public interface ExoPlayer extends Player {
	void setMediaSource(MediaSource mediaSource);

	final class Builder {
		private final Context context;
		private DefaultTrackSelector trackSelector;

		/**
		 * The renderers factory is ignored here; ExoPlayer's builder uses it to create the
		 * player's renderers.
		 */
		public Builder(Context context, DefaultRenderersFactory renderersFactory) {
			this.context = context;
		}

		public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
			this.trackSelector = trackSelector;
			return this;
		}

		@Deprecated
		public SimpleExoPlayer buildSimpleExoPlayer() {
			return new SimpleExoPlayer(context, trackSelector);
		}
	}
}
