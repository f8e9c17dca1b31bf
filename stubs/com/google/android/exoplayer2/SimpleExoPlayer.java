// Stand-in for ExoPlayer 2.18 (com.google.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state of a real player (playback state, play-when-ready, position on the clock,
 * speed, duration and tracks read from the media, the audio track the selector's override picks)
 * and calls the listeners on the application looper as ExoPlayer does; it decodes and renders
 * nothing.
 */
public class SimpleExoPlayer implements ExoPlayer {
	private final Handler handler;
	private final DefaultTrackSelector trackSelector;
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

	private MediaSource mediaSource;
	private int playbackState = STATE_IDLE;
	private boolean playWhenReady;
	private boolean released;
	private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
	private long durationMs = C.TIME_UNSET;
	private long positionMs;
	private long positionRealtimeMs;
	private int loadGeneration;
	private SurfaceHolder surfaceHolder;
	private final Runnable endOfMedia = this::onEndOfMedia;

	SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		this.trackSelector = trackSelector != null ? trackSelector : new DefaultTrackSelector(context);
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isCommandAvailable(int command) {
		// Every command counts as available until release, whatever its number; ExoPlayer answers
		// from its current set of available commands.
		return !released;
	}

	@Override
	public void setMediaSource(MediaSource mediaSource) {
		this.mediaSource = mediaSource;
		loadGeneration++;
		handler.removeCallbacks(endOfMedia);
		durationMs = C.TIME_UNSET;
		trackSelector.onSelectionActivated(null);
		positionMs = 0;
		positionRealtimeMs = SystemClock.elapsedRealtime();
		if (playbackState != STATE_IDLE) {
			load();
		}
	}

	@Override
	public void prepare() {
		if (playbackState != STATE_IDLE || mediaSource == null) {
			return;
		}
		load();
	}

	/** Reads the media off the looper (local files inline) and reports READY or an error. */
	private void load() {
		final int generation = ++loadGeneration;
		final MediaSource source = mediaSource;
		setPlaybackState(STATE_BUFFERING);
		Runnable read = () -> {
			long duration;
			IOException error = null;
			try {
				duration = source.readDurationMs();
			} catch (IOException e) {
				duration = C.TIME_UNSET;
				error = e;
			}
			final long d = duration;
			final IOException e = error;
			handler.post(() -> {
				if (generation == loadGeneration && !released) {
					onLoaded(d, e);
				}
			});
		};
		String scheme = source.getMediaItem().uri == null ? null : source.getMediaItem().uri.getScheme();
		if ("file".equals(scheme)) {
			read.run();
		} else {
			new Thread(read, "ExoPlayerStandIn:Load").start();
		}
	}

	private void onLoaded(long duration, IOException error) {
		if (error != null) {
			ExoPlaybackException playbackException = ExoPlaybackException.createForSource(error);
			setPlaybackState(STATE_IDLE);
			for (Listener l : listeners) l.onPlayerErrorChanged(playbackException);
			for (Listener l : listeners) l.onPlayerError(playbackException);
			return;
		}
		durationMs = duration;
		trackSelector.onSelectionActivated(new MappingTrackSelector.MappedTrackInfo(mediaSource.getRendererTrackGroups()));
		for (Listener l : listeners) l.onTracksChanged(getCurrentTracks());
		Timeline timeline = new Timeline(duration);
		for (Listener l : listeners) l.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
		for (Listener l : listeners) l.onMediaItemTransition(mediaSource.getMediaItem(), MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
		setPlaybackState(STATE_READY);
	}

	private void setPlaybackState(int state) {
		if (playbackState == state) {
			return;
		}
		boolean wasPlaying = isPlaying();
		syncPosition();
		playbackState = state;
		// Callbacks go out at once and onEvents is never called here, whereas ExoPlayer follows
		// each batch of callbacks with one onEvents.
		for (Listener l : listeners) l.onPlaybackStateChanged(state);
		for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
		afterChange(wasPlaying);
	}

	@Override
	public int getPlaybackState() {
		return playbackState;
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		boolean wasPlaying = isPlaying();
		syncPosition();
		this.playWhenReady = playWhenReady;
		for (Listener l : listeners) l.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
		for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
		afterChange(wasPlaying);
	}

	@Override
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public boolean isPlaying() {
		return playWhenReady && playbackState == STATE_READY;
	}

	private void afterChange(boolean wasPlaying) {
		handler.removeCallbacks(endOfMedia);
		boolean playing = isPlaying();
		if (playing && durationMs != C.TIME_UNSET) {
			long left = (long) Math.ceil((durationMs - positionMs) / playbackParameters.speed);
			handler.postDelayed(endOfMedia, Math.max(0, left));
		}
		if (playing != wasPlaying) {
			for (Listener l : listeners) l.onIsPlayingChanged(playing);
		}
	}

	private void onEndOfMedia() {
		syncPosition();
		positionMs = durationMs;
		setPlaybackState(STATE_ENDED);
	}

	/** Moves the stored position on by the clock time played since it was last stored. */
	private void syncPosition() {
		long now = SystemClock.elapsedRealtime();
		if (isPlaying()) {
			positionMs += (long) ((now - positionRealtimeMs) * playbackParameters.speed);
			if (durationMs != C.TIME_UNSET && positionMs > durationMs) {
				positionMs = durationMs;
			}
		}
		positionRealtimeMs = now;
	}

	@Override
	public void seekTo(long positionMs) {
		if (mediaSource == null) {
			return;
		}
		boolean wasPlaying = isPlaying();
		syncPosition();
		PositionInfo oldPosition = new PositionInfo(this.positionMs);
		long target = Math.max(0, positionMs);
		if (durationMs != C.TIME_UNSET) {
			target = Math.min(target, durationMs);
		}
		this.positionMs = target;
		PositionInfo newPosition = new PositionInfo(target);
		for (Listener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
		for (Listener l : listeners) l.onPositionDiscontinuity(oldPosition, newPosition, DISCONTINUITY_REASON_SEEK);
		afterChange(wasPlaying);
		if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
			// a seek re-buffers, then is ready again at the new position
			final int generation = loadGeneration;
			setPlaybackState(STATE_BUFFERING);
			handler.post(() -> {
				if (generation == loadGeneration && !released && playbackState == STATE_BUFFERING) {
					setPlaybackState(STATE_READY);
				}
			});
		}
	}

	@Override
	public void seekToDefaultPosition() {
		seekTo(0);
	}

	@Override
	public void setPlaybackParameters(PlaybackParameters playbackParameters) {
		boolean wasPlaying = isPlaying();
		syncPosition();
		this.playbackParameters = playbackParameters;
		for (Listener l : listeners) l.onPlaybackParametersChanged(playbackParameters);
		afterChange(wasPlaying);
	}

	@Override
	public PlaybackParameters getPlaybackParameters() {
		return playbackParameters;
	}

	@Override
	public void stop() {
		loadGeneration++;
		setPlaybackState(STATE_IDLE);
	}

	@Override
	public void release() {
		stop();
		released = true;
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
		surfaceHolder = null;
	}

	@Override
	public Tracks getCurrentTracks() {
		MappingTrackSelector.MappedTrackInfo mapped = trackSelector.getCurrentMappedTrackInfo();
		if (mapped == null) {
			return Tracks.EMPTY;
		}
		List<Tracks.Group> groups = new ArrayList<>();
		// Only renderer 0 (video) and renderer 1 (audio) are read; the text and metadata renderers
		// ExoPlayer also has get no groups.
		for (int renderer = 0; renderer < 2; renderer++) {
			TrackGroupArray rendererGroups = mapped.getTrackGroups(renderer);
			// each renderer plays one group: the first, or the one the selector's override names
			DefaultTrackSelector.SelectionOverride override = trackSelector.getParameters().getSelectionOverride(renderer, rendererGroups);
			for (int i = 0; i < rendererGroups.length; i++) {
				TrackGroup group = rendererGroups.get(i);
				int[] support = new int[group.length];
				boolean[] selected = new boolean[group.length];
				// Every track is reported as handled, without asking any renderer what it can
				// play, unlike ExoPlayer.
				Arrays.fill(support, C.FORMAT_HANDLED);
				if (i == (override == null ? 0 : override.groupIndex)) {
					// Exactly one track per renderer is marked selected: track 0 of group 0, or
					// the override's first track; for example, an override of group 1 with tracks
					// {2} marks track 2 of group 1. ExoPlayer's selector may pick several adaptive
					// tracks.
					selected[override == null ? 0 : override.tracks[0]] = true;
				}
				groups.add(new Tracks.Group(renderer == 0 ? C.TRACK_TYPE_VIDEO : C.TRACK_TYPE_AUDIO, group, support, selected));
			}
		}
		return new Tracks(groups);
	}

	@Override
	public long getDuration() {
		return durationMs;
	}

	@Override
	public long getCurrentPosition() {
		syncPosition();
		return positionMs;
	}

	@Override
	public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
		// Only kept: no frames are drawn and no callback is added to the holder, so
		// onSurfaceSizeChanged and onRenderedFirstFrame never fire, unlike ExoPlayer.
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
		if (surfaceHolder != null && surfaceHolder == this.surfaceHolder) {
			this.surfaceHolder = null;
		}
	}
}
