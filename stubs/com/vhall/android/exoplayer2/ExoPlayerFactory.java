// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2;

import android.content.Context;

import com.vhall.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
	private ExoPlayerFactory() {
	}

	public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
			DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
		// Uses only the track selector.
		return new SimpleExoPlayer(trackSelector);
	}
}
