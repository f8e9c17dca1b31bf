// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.source;

import com.vhall.android.exoplayer2.Format;

public final class TrackGroup {
	public final int length;
	private final Format[] formats;

	/**
	 * Empty formats are accepted here, unlike ExoPlayer, which rejects them.
	 */
	public TrackGroup(Format... formats) {
		this.formats = formats;
		this.length = formats.length;
	}

	public Format getFormat(int index) {
		return formats[index];
	}
}
