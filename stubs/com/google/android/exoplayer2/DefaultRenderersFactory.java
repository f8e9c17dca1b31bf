// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
	public static final int EXTENSION_RENDERER_MODE_OFF = 0;
	public static final int EXTENSION_RENDERER_MODE_ON = 1;
	public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

	private int extensionRendererMode = EXTENSION_RENDERER_MODE_OFF;
	private boolean enableDecoderFallback;

	public DefaultRenderersFactory(Context context) {
	}

	/**
	 * Only stored; this stub builds no renderers, so the mode changes nothing, unlike ExoPlayer's
	 * factory.
	 */
	public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
		this.extensionRendererMode = extensionRendererMode;
		return this;
	}

	public DefaultRenderersFactory setEnableDecoderFallback(boolean enableDecoderFallback) {
		this.enableDecoderFallback = enableDecoderFallback;
		return this;
	}
}
