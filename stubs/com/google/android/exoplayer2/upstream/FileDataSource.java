// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataSource implements DataSource {
	@Override
	public InputStream open(Uri uri) throws IOException {
		// A missing file throws FileNotFoundException as is; ExoPlayer wraps it.
		return new FileInputStream(uri.getPath());
	}
}
