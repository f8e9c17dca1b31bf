// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stream only far enough to find the MP4 movie header ("mvhd") and its duration, and
 * each track box ("trak"): its id, handler (video or sound) and language; nothing is decoded or
 * rendered. Streams without a movie header fail as unrecognised, as ExoPlayer does.
 */
public final class ProgressiveMediaSource implements MediaSource {
	/**
	 * A movie header past the first 4 MiB is not found and the stream fails, though ExoPlayer
	 * reads on to it.
	 */
	private static final int MAX_PROBE_BYTES = 4 * 1024 * 1024;

	private final MediaItem mediaItem;
	private final DataSource.Factory dataSourceFactory;
	private volatile TrackGroupArray[] rendererTrackGroups = {TrackGroupArray.EMPTY, TrackGroupArray.EMPTY};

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
						rendererTrackGroups = readTracks(buf, len);
						return duration * 1000 / timescale;
					}
				}
			}
		}
		throw new IOException("None of the available extractors could read the stream.");
	}

	@Override
	public TrackGroupArray[] getRendererTrackGroups() {
		return rendererTrackGroups;
	}

	/** One group a track, as ExoPlayer's MP4 extractor gives: id from "tkhd", language from "mdhd". */
	private static TrackGroupArray[] readTracks(byte[] b, int len) {
		List<TrackGroup> video = new ArrayList<>();
		List<TrackGroup> audio = new ArrayList<>();
		for (int t = find(b, 0, len, "trak"); t >= 0; t = find(b, t + 4, len, "trak")) {
			long end = t - 4 + Math.max(8, readUInt(b, t - 4, 4));
			if (end > len) {
				break; // past what was read
			}
			int tkhd = find(b, t, (int) end, "tkhd");
			int mdhd = find(b, t, (int) end, "mdhd");
			int hdlr = find(b, t, (int) end, "hdlr");
			if (tkhd < 0 || mdhd < 0 || hdlr < 0) {
				continue;
			}
			String id = Long.toString(readUInt(b, tkhd + 8 + (b[tkhd + 4] == 1 ? 16 : 8), 4));
			int code = (int) readUInt(b, mdhd + 8 + (b[mdhd + 4] == 1 ? 28 : 16), 2);
			String language = new String(new char[]{(char) (0x60 + (code >> 10 & 31)),
					(char) (0x60 + (code >> 5 & 31)), (char) (0x60 + (code & 31))});
			String handler = new String(b, hdlr + 12, 4, StandardCharsets.US_ASCII);
			TrackGroup group = new TrackGroup(new Format(id, null, language));
			if (handler.equals("vide")) {
				video.add(group);
			} else if (handler.equals("soun")) {
				audio.add(group);
			}
			t = (int) end - 4;
		}
		return new TrackGroupArray[]{new TrackGroupArray(video.toArray(new TrackGroup[0])),
				new TrackGroupArray(audio.toArray(new TrackGroup[0]))};
	}

	/** Where the box type first stands in b[from, to), at its name, or -1. */
	private static int find(byte[] b, int from, int to, String type) {
		for (int i = Math.max(from, 4); i + 4 <= to; i++) {
			if (b[i] == type.charAt(0) && b[i + 1] == type.charAt(1) && b[i + 2] == type.charAt(2) && b[i + 3] == type.charAt(3)) {
				return i;
			}
		}
		return -1;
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

		/**
		 * The extractors factory is ignored; only MP4 headers are probed.
		 */
		public Factory(DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
			this.dataSourceFactory = dataSourceFactory;
		}

		public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
			return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
		}
	}
}
