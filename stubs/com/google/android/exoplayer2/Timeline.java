// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

public final class Timeline {
	/** Duration of the single window, ms ({@link C#TIME_UNSET} when unknown). */
	public final long durationMs;

	public Timeline(long durationMs) {
		this.durationMs = durationMs;
	}
}
