// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stream only far enough to find the MP4 movie header ("mvhd") and its duration;
 * nothing is decoded or rendered. Streams without one fail as unrecognised, as ExoPlayer does.
 */
public final class ProgressiveMediaSource implements MediaSource {
	private static final int MAX_PROBE_BYTES = 4 * 1024 * 1024;

	private final MediaItem mediaItem;
	private final DataSource.Factory dataSourceFactory;

	private ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
		this.mediaItem = mediaItem;
		this.dataSourceFactory = dataSourceFactory;
	}

	@Override
	public MediaItem getMediaItem() {
		return mediaItem;
	}

	@Override
	public long readDurationMs() throws IOException {
		try (InputStream in = dataSourceFactory.createDataSource().open(mediaItem.uri)) {
			byte[] buf = new byte[MAX_PROBE_BYTES];
			int len = 0;
			for (int n; len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0; ) {
				len += n;
			}
			for (int i = 0; i + 32 <= len; i++) {
				if (buf[i] == 'm' && buf[i + 1] == 'v' && buf[i + 2] == 'h' && buf[i + 3] == 'd') {
					int p = i + 4;
					boolean v1 = buf[p] == 1;
					p += 4 + (v1 ? 16 : 8);
					long timescale = readUInt(buf, p, 4);
					long duration = readUInt(buf, p + 4, v1 ? 8 : 4);
					if (timescale > 0) {
						return duration * 1000 / timescale;
					}
				}
			}
		}
		throw new IOException("None of the available extractors could read the stream.");
	}

	private static long readUInt(byte[] b, int p, int n) {
		long v = 0;
		for (int i = 0; i < n; i++) {
			v = (v << 8) | (b[p + i] & 0xff);
		}
		return v;
	}

	public static final class Factory {
		private final DataSource.Factory dataSourceFactory;

		public Factory(DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
			this.dataSourceFactory = dataSourceFactory;
		}

		public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
			return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
		}
	}
}
