// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.source;

/**
 * Identity equality here; ExoPlayer's compares groups, so override lookups differ.
 */
public final class TrackGroupArray {
	public static final TrackGroupArray EMPTY = new TrackGroupArray();

	public final int length;
	private final TrackGroup[] trackGroups;

	public TrackGroupArray(TrackGroup... trackGroups) {
		this.trackGroups = trackGroups;
		this.length = trackGroups.length;
	}

	public TrackGroup get(int index) {
		return trackGroups[index];
	}
}
