// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.source.hls;

import android.net.Uri;

import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the playlist (following the first variant of a master playlist): the duration is the
 * sum of the segments' #EXTINF, or -1 for a live playlist without #EXT-X-ENDLIST.
 */
public final class HlsMediaSource implements MediaSource {
	private final Uri uri;
	private final DataSource.Factory dataSourceFactory;

	private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public long readDurationMs() throws IOException {
		Uri playlist = uri;
		for (int depth = 0; depth < 3; depth++) {
			double seconds = 0;
			boolean endList = false;
			Uri variant = null;
			boolean nextIsVariant = false;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					dataSourceFactory.createDataSource().open(playlist), StandardCharsets.UTF_8))) {
				String line = reader.readLine();
				if (line == null || !line.trim().startsWith("#EXTM3U")) {
					throw new IOException("Input does not start with the #EXTM3U header.");
				}
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("#EXT-X-STREAM-INF")) {
						// Only the first variant of a master playlist is followed, whereas
						// ExoPlayer's HLS source loads the variants and switches among them by
						// bandwidth.
						nextIsVariant = variant == null;
					} else if (nextIsVariant && !line.isEmpty() && !line.startsWith("#")) {
						variant = Uri.parse(java.net.URI.create(playlist.toString()).resolve(line).toString());
						nextIsVariant = false;
					} else if (line.startsWith("#EXTINF:")) {
						String v = line.substring(8);
						int comma = v.indexOf(',');
						seconds += Double.parseDouble(comma < 0 ? v : v.substring(0, comma));
					} else if (line.startsWith("#EXT-X-ENDLIST")) {
						endList = true;
					}
				}
			}
			if (variant == null) {
				return endList ? (long) (seconds * 1000) : -1;
			}
			playlist = variant;
		}
		throw new IOException("Playlist nesting too deep");
	}

	public static final class Factory {
		private final DataSource.Factory dataSourceFactory;

		public Factory(DataSource.Factory dataSourceFactory) {
			this.dataSourceFactory = dataSourceFactory;
		}

		public HlsMediaSource createMediaSource(Uri uri) {
			return new HlsMediaSource(uri, dataSourceFactory);
		}
	}
}
