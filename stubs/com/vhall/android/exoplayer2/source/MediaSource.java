// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

public interface MediaSource {
	Uri getUri();

	/** Stand-in loading step, run off the playback looper: duration in ms, or -1 for a live stream. */
	long readDurationMs() throws IOException;
}
