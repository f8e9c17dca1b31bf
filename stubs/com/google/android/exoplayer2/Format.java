// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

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
