// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.video;

/**
 * No rotation or pixel ratio here, unlike ExoPlayer.
 */
public final class VideoSize {
	public final int width;
	public final int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
