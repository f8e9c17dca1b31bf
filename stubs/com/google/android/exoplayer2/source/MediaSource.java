// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

import java.io.IOException;

public interface MediaSource {
	MediaItem getMediaItem();

	/** Stand-in loading step, run off the playback looper: the media's duration in ms. */
	long readDurationMs() throws IOException;

	/** Stand-in: the tracks that readDurationMs found, as the video (0) and audio (1) renderers' groups. */
	TrackGroupArray[] getRendererTrackGroups();
}
