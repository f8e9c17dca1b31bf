// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
	public static final int EXTENSION_RENDERER_MODE_OFF = 0;

	/**
	 * Both arguments are ignored.
	 */
	public DefaultRenderersFactory(Context context, int extensionRendererMode) {
	}
}
