// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

/** Local files and content URIs are read directly; anything else goes over HTTP. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
	private final Context context;
	private final DefaultHttpDataSourceFactory httpFactory;

	public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
		this.context = context.getApplicationContext();
		this.httpFactory = new DefaultHttpDataSourceFactory(userAgent, listener);
	}

	@Override
	public DataSource createDataSource() {
		return (Uri uri) -> {
			String scheme = uri.getScheme();
			if (scheme == null || "file".equals(scheme)) {
				return new FileInputStream(uri.getPath());
			}
			if ("content".equals(scheme)) {
				InputStream in = context.getContentResolver().openInputStream(uri);
				if (in == null) throw new java.io.FileNotFoundException(uri.toString());
				return in;
			}
			// Asset and raw-resource URIs also land here, unlike ExoPlayer's DefaultDataSource.
			return httpFactory.createDataSource().open(uri);
		};
	}
}
