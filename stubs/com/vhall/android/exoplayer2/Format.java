// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2;

public final class Format {
	public final String id;
	public final String label;
	public final String language;

	public Format(String id, String label, String language) {
		this.id = id;
		this.label = label;
		this.language = language;
	}
}
