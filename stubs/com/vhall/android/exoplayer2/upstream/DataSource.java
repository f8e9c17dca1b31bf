// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Opens a stream on a URI (the stand-in reads no byte ranges). */
public interface DataSource {
	InputStream open(Uri uri) throws IOException;

	interface Factory {
		DataSource createDataSource();
	}
}
