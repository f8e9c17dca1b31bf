// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2.analytics;

import android.view.Surface;

import com.vhall.android.exoplayer2.ExoPlaybackException;
import com.vhall.android.exoplayer2.Format;
import com.vhall.android.exoplayer2.PlaybackParameters;
import com.vhall.android.exoplayer2.audio.AudioAttributes;
import com.vhall.android.exoplayer2.decoder.DecoderCounters;
import com.vhall.android.exoplayer2.metadata.Metadata;
import com.vhall.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo;
import com.vhall.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData;
import com.vhall.android.exoplayer2.source.TrackGroupArray;
import com.vhall.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

public interface AnalyticsListener {
	/**
	 * This EventTime holds only two of ExoPlayer's fields; the timeline, window index, media
	 * period and buffered duration are not kept.
	 */
	final class EventTime {
		public final long realtimeMs;
		public final long currentPlaybackPositionMs;

		public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
			this.realtimeMs = realtimeMs;
			this.currentPlaybackPositionMs = currentPlaybackPositionMs;
		}
	}

	default void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {}
	default void onAudioSessionId(EventTime eventTime, int audioSessionId) {}
	default void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}
	default void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}
	default void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}
	default void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}
	default void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {}
	default void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {}
	default void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {}
	default void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {}
	default void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
	default void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
	default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}
	default void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
	default void onLoadingChanged(EventTime eventTime, boolean isLoading) {}
	default void onMediaPeriodCreated(EventTime eventTime) {}
	default void onMediaPeriodReleased(EventTime eventTime) {}
	default void onMetadata(EventTime eventTime, Metadata metadata) {}
	default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {}
	default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {}
	default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {}
	default void onPositionDiscontinuity(EventTime eventTime, int reason) {}
	default void onReadingStarted(EventTime eventTime) {}
	default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {}
	default void onRepeatModeChanged(EventTime eventTime, int repeatMode) {}
	default void onSeekProcessed(EventTime eventTime) {}
	default void onSeekStarted(EventTime eventTime) {}
	default void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {}
	default void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {}
	default void onTimelineChanged(EventTime eventTime, int reason) {}
	default void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
	default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
	default void onVolumeChanged(EventTime eventTime, float volume) {}
}
