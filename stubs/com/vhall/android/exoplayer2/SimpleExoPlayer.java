// Stand-in for the vhall SDK's relocated ExoPlayer 2.9 (com.vhall.android.exoplayer2), not served by Maven Central: only the members the app calls.
package com.vhall.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.vhall.android.exoplayer2.analytics.AnalyticsListener;
import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state of a real player (playback state, play-when-ready, position on the clock,
 * speed, duration read from the media) and calls the listeners on the application looper as
 * ExoPlayer 2.9 does; it decodes and renders nothing.
 */
public class SimpleExoPlayer implements Player {
	private static final long TIME_UNSET = Long.MIN_VALUE + 1;

	private final Handler handler;
	private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();

	private MediaSource mediaSource;
	private int playbackState = STATE_IDLE;
	private boolean playWhenReady;
	private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
	private long durationMs = TIME_UNSET;
	private long positionMs;
	private long positionRealtimeMs;
	private int loadGeneration;
	private SurfaceHolder surfaceHolder;
	private final Runnable endOfMedia = this::onEndOfMedia;

	/**
	 * The track selector is ignored, so no tracks are ever mapped or selected, unlike ExoPlayer,
	 * which wires the selector into playback.
	 */
	SimpleExoPlayer(DefaultTrackSelector trackSelector) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Analytics listeners are held but never called here, whereas ExoPlayer reports playback
	 * events to them.
	 */
	public void addAnalyticsListener(AnalyticsListener listener) {
		analyticsListeners.add(listener);
	}

	/** Resets position and state, then reads the media off the looper (local files inline). */
	public void prepare(MediaSource mediaSource) {
		this.mediaSource = mediaSource;
		final int generation = ++loadGeneration;
		handler.removeCallbacks(endOfMedia);
		durationMs = TIME_UNSET;
		positionMs = 0;
		positionRealtimeMs = SystemClock.elapsedRealtime();
		setPlaybackState(STATE_BUFFERING);
		Runnable read = () -> {
			long duration = TIME_UNSET;
			IOException error = null;
			try {
				duration = mediaSource.readDurationMs();
			} catch (IOException e) {
				error = e;
			}
			final long d = duration < 0 ? TIME_UNSET : duration;
			final IOException e = error;
			handler.post(() -> {
				if (generation == loadGeneration) {
					onLoaded(d, e);
				}
			});
		};
		String scheme = mediaSource.getUri() == null ? null : mediaSource.getUri().getScheme();
		// Local files are read on the calling thread and block it, though the result still comes
		// in a posted message; ExoPlayer loads every source on its own playback thread.
		if (scheme == null || "file".equals(scheme)) {
			read.run();
		} else {
			new Thread(read, "ExoPlayerStandIn:Load").start();
		}
	}

	private void onLoaded(long duration, IOException error) {
		if (error != null) {
			setPlaybackState(STATE_IDLE);
			ExoPlaybackException playbackException = ExoPlaybackException.createForSource(error);
			for (EventListener l : listeners) l.onPlayerError(playbackException);
			return;
		}
		durationMs = duration;
		Timeline timeline = new Timeline(duration);
		for (EventListener l : listeners) l.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
		setPlaybackState(STATE_READY);
	}

	private void setPlaybackState(int state) {
		if (playbackState == state) {
			return;
		}
		syncPosition();
		playbackState = state;
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
		scheduleEnd();
	}

	public int getPlaybackState() {
		return playbackState;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		syncPosition();
		this.playWhenReady = playWhenReady;
		for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
		scheduleEnd();
	}

	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	private boolean isPlaying() {
		return playWhenReady && playbackState == STATE_READY;
	}

	private void scheduleEnd() {
		handler.removeCallbacks(endOfMedia);
		if (isPlaying() && durationMs != TIME_UNSET) {
			long left = (long) Math.ceil((durationMs - positionMs) / playbackParameters.speed);
			handler.postDelayed(endOfMedia, Math.max(0, left));
		}
	}

	private void onEndOfMedia() {
		syncPosition();
		positionMs = durationMs;
		setPlaybackState(STATE_ENDED);
	}

	private void syncPosition() {
		long now = SystemClock.elapsedRealtime();
		if (isPlaying()) {
			positionMs += (long) ((now - positionRealtimeMs) * playbackParameters.speed);
			if (durationMs != TIME_UNSET && positionMs > durationMs) {
				positionMs = durationMs;
			}
		}
		positionRealtimeMs = now;
	}

	public int getCurrentWindowIndex() {
		return 0;
	}

	/** Position moves at once; the seek is "processed" and READY again on the next looper turn. */
	public void seekTo(int windowIndex, long positionMs) {
		if (mediaSource == null) {
			return;
		}
		syncPosition();
		long target = Math.max(0, positionMs);
		if (durationMs != TIME_UNSET) {
			target = Math.min(target, durationMs);
		}
		this.positionMs = target;
		for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
		final int generation = loadGeneration;
		boolean rebuffer = playbackState == STATE_READY || playbackState == STATE_ENDED;
		if (rebuffer) {
			setPlaybackState(STATE_BUFFERING);
		}
		handler.post(() -> {
			if (generation != loadGeneration) {
				return;
			}
			for (EventListener l : listeners) l.onSeekProcessed();
			if (rebuffer && playbackState == STATE_BUFFERING) {
				setPlaybackState(STATE_READY);
			}
		});
	}

	public void setPlaybackParameters(PlaybackParameters playbackParameters) {
		syncPosition();
		// A null is stored as it is and fails later when its speed is read, whereas ExoPlayer
		// treats null as the default parameters.
		this.playbackParameters = playbackParameters;
		for (EventListener l : listeners) l.onPlaybackParametersChanged(playbackParameters);
		scheduleEnd();
	}

	/** Stops; with reset the source and position are dropped too. */
	public void stop(boolean reset) {
		loadGeneration++;
		setPlaybackState(STATE_IDLE);
		if (reset) {
			mediaSource = null;
			positionMs = 0;
			durationMs = TIME_UNSET;
		}
	}

	public void release() {
		stop(false);
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
		analyticsListeners.clear();
		surfaceHolder = null;
	}

	public long getDuration() {
		return durationMs;
	}

	public long getCurrentPosition() {
		syncPosition();
		return positionMs;
	}

	/** Renderers: 0 video, 1 audio (C.TRACK_TYPE_VIDEO = 2, C.TRACK_TYPE_AUDIO = 1). */
	public int getRendererType(int index) {
		// Every index but 0 gives audio, with no bound check; ExoPlayer reports the type of each
		// renderer it built, such as text or metadata after the first two.
		return index == 0 ? 2 : 1;
	}

	public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
		if (surfaceHolder != null && surfaceHolder == this.surfaceHolder) {
			setVideoSurfaceHolder(null);
		}
	}
}
