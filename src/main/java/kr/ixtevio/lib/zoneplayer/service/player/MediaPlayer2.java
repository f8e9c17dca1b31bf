/*
 * Adapts the platform android.media.MediaPlayer to the DogPlayer interface. Each new source gets a
 * fresh MediaPlayer, which is given the URI with an extra request header and prepared
 * asynchronously. Its callbacks run through static forward methods into private handlers, which
 * report prepared, ended, seek-ended, video-size and error events through the inherited notifiers
 * and listener manager. Playback controls act only once the device is prepared and after the
 * inherited play-type and disable-control checks pass. Audio track selection is not supported.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.TrackData;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerType;

public class MediaPlayer2 extends DogPlayer{
	// MediaPlayer
	private MediaPlayer device = null;
	/**
	 * Last holder given to setSurfaceHolder, kept so that a replacement device made by
	 * createDevice can be attached to the same surface. clearSurfaceHolder sets it back to null.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Fixed at construction. When false, speed changes are refused and isEnableSpeed reports false
	 * whatever the base class says.
	 */
	private boolean _isEnableSpeed;

	/**
	 * The log tag depends on whether speed control is enabled. A device is created at once, and
	 * device is never set back to null afterwards.
	 */
	public MediaPlayer2(Context context, boolean isEnableSpeed, boolean isUseCurrentTime) {
		super(context, isUseCurrentTime);
		if(isEnableSpeed) {
			tagName = "MediaPlayer2";
		} else {
			tagName = "MediaPlayer";

		}
		_isEnableSpeed = isEnableSpeed;
		createDevice();
	}

//#region - - - CreateDevice
	private synchronized void createDevice() {
		// The surface is re-attached only when an earlier device was replaced
		boolean isPrepared = false;
		// Releasing the previous MediaPlayer before replacing it frees its native resources. The
		// local flag therefore means a device was replaced, not that one had been prepared.
		if(device != null) {
			device.release();
			isPrepared = true;
		}
		// All five listeners must be set on every new instance, because they belong to the
		// MediaPlayer object and are lost with the old one.
		device = new MediaPlayer();
		device.setOnPreparedListener(_onPreparedListener);
		device.setOnErrorListener(_onErrorListener);
		device.setOnVideoSizeChangedListener(_onVideoSizeChangeListener);
		device.setOnSeekCompleteListener(_onSeekCompleteListener);
		device.setOnCompletionListener(_onCompletionListener);

		if(surfaceHolder != null && isPrepared)
			device.setDisplay(surfaceHolder);
	}

	/**
	 * Hands out the raw MediaPlayer. source2 replaces it for each source, so a reference kept
	 * across source2 calls points at a released device.
	 */
	@Override
	public synchronized Object getDevice() {
		return device;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.MEDIA_PLAYER;
	}
	
	@Override
	public boolean isEnableSpeed() {
		if(!_isEnableSpeed)
			return false;
		return super.isEnableSpeed();
	}

	// - - - OnPrepared Listener -- START
	private final OnPreparedListener _onPreparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			forwardPrepared(MediaPlayer2.this, mp);
		}
	};

	/**
	 * Each static forward method only passes the callback on to the matching private handler of
	 * the given player, and every listener field in this class uses this route.
	 */
	public static void forwardPrepared(MediaPlayer2 player, MediaPlayer mp) {
		player._onPreparedOfMediaPlayer(mp);
	}

	/**
	 * Reports PREPARED first, then tries to pause the current device so that playback waits for
	 * play(). Any exception from pause is ignored.
	 */
	private void _onPreparedOfMediaPlayer(MediaPlayer mp) {
		log("_onPreparedOfMediaPlayer");
		setOnChangePlayerState(PlayerState.STATE_PREPARED);
		try { device.pause(); } catch(Exception exception) {}
	}
	// - - - OnPrepared Listener -- END

	// - - - OnError Listener -- START
	private final OnErrorListener _onErrorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return forwardError(MediaPlayer2.this, mp, what, extra);
		}
	};
	
	public static boolean forwardError(MediaPlayer2 player, MediaPlayer mp, int what, int extra) {
		return player._onErrorOfMediaPlayer(mp, what, extra);
	}
	
	/**
	 * The what and extra codes are only logged, so every error becomes the same OTHERS retry with
	 * count 0. The Handler is created on the thread delivering the callback and posts back to that
	 * thread's Looper.
	 */
	private boolean _onErrorOfMediaPlayer(MediaPlayer mp, int what, int extra){
		log("_onErrorOfMediaPlayer: what: " + what + ", , extra: " + extra);
		// Reported as a retry of type OTHERS after the settings' wait, as the ExoPlayer engines do.
		new Handler().postDelayed(() -> dogPlayerListenerManager.onRetrySource(PlayerErrorType.OTHERS, 0),
				PlayerSettings.instance().getWaitTimeForRetryOnError());
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call the
		// completion listener, and STATE_ENDED is not reported for an error.
		return true;
	}
	// - - - OnError Listener -- END

	// - - - OnVideoSizeChanged Listener -- START
	private final OnVideoSizeChangedListener _onVideoSizeChangeListener = new OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			forwardVideoSizeChanged(MediaPlayer2.this, mp, width, height);
		}
	};
	
	public static void forwardVideoSizeChanged(MediaPlayer2 player, MediaPlayer mp, int width, int height) {
		player.onVideoSizeChangedOfMediaPlayer(mp, width, height);
	}
	
	private void onVideoSizeChangedOfMediaPlayer(MediaPlayer mp, int width, int height){
		log("onVideoSizeChangedOfMediaPlayer: width: " + width + ", , height: " + height);
		setOnChangeVideoSize(width, height);
	}
	// - - - OnVideoSizeChanged Listener -- END

	// - - - OnSeekComplete Listener -- START
	private final OnSeekCompleteListener _onSeekCompleteListener = new OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			forwardSeekComplete(MediaPlayer2.this, mp);
		}
	};
	
	public static void forwardSeekComplete(MediaPlayer2 player, MediaPlayer mp) {
		player._onSeekCompleteOfMediaPlayer(mp);
	}
	
	private void _onSeekCompleteOfMediaPlayer(MediaPlayer mp){
		log("_onSeekCompleteOfMediaPlayer");
		setOnSeekEnded();
	}
	// - - - OnSeekComplete Listener -- END
	
	// - - - OnCompletion Listener -- START
	private final OnCompletionListener _onCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			forwardCompletion(MediaPlayer2.this, mp);
		}
	};

	public static void forwardCompletion(MediaPlayer2 player, MediaPlayer mp) {
		player._onCompletionOfMediaPlayer(mp);
	}

	/**
	 * Reached at the natural end of the media, not after an error, because the error handler
	 * returns true.
	 */
	private void _onCompletionOfMediaPlayer(MediaPlayer mp){
		log("_onCompletionOfMediaPlayer");
		setOnChangePlayerState(PlayerState.STATE_ENDED);
	}
	// - - - OnCompletion Listener -- END

//#endregion
	
//#region - - - Implement Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public List<TrackData> getAvailableAudioTracks() {
		// This engine exposes no audio tracks. The list is always empty, selectAudioTrack does
		// nothing and getSelectedAudioTrack returns null.
		List<TrackData> availableTracks = new ArrayList<>();
		return availableTracks;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void selectAudioTrack(TrackData track) {

	}

	@Override
	public TrackData getSelectedAudioTrack() {
		return null;
	}

	/**
	 * No-op, because positions are always read live from the device. That is also why
	 * currentTime_real just returns currentTime.
	 */
	@Override
	public void setCacheCurrentTime(long time) {

	}

	/**
	 * Milliseconds from getCurrentPosition. Returns 0 when there is no device, it is not yet
	 * prepared, or the read throws.
	 */
	@Override
	public long currentTime() {
		if(device != null && isPrepared()) {
			long time = 0;
			try {
				time = device.getCurrentPosition();
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
			}
			return time;
		}
		return 0;
	}

	@Override
	public long currentTime_real() {
		return currentTime();
	}

	/**
	 * Milliseconds from getDuration, passed through unchanged, so the -1 that MediaPlayer reports
	 * when no duration is known, as for live streams, reaches callers. Returns 0 before
	 * preparation or on an exception.
	 */
	@Override
	public long duration() {
		if(device != null && isPrepared()) {
			long duration = 0;
			try {
				duration = device.getDuration();
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
			}
			return duration;
		}
		return 0;
	}

	/**
	 * The holder is stored before setDisplay, so it is still remembered for the next device even
	 * if attaching to this one throws.
	 */
	@Override
	public void setSurfaceHolder(SurfaceHolder holder) {
		if(device != null) {
			try {
				surfaceHolder = holder;
				device.setDisplay(holder);
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
			}
		}
	}

	/**
	 * The argument is not used. Whatever surface is attached gets detached, and the remembered
	 * holder is forgotten so a later device is not attached to it.
	 */
	@Override
	public void clearSurfaceHolder(SurfaceHolder holder) {
		if(device != null)
			try {
				surfaceHolder = null;
				device.setDisplay(null);
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
			}
	}

	/**
	 * Each source gets a fresh MediaPlayer, because setDataSource is only accepted in the idle
	 * state. True means preparation has started, and the outcome arrives later through the
	 * prepared or error callback. False means the base class rejected the source or setDataSource
	 * or prepareAsync threw.
	 */
	@Override
	public boolean source2(SourceData sourceData) {
		if(super.source2(sourceData) == false)
			return false;

		Uri streamUri = getSourceUri();
		// Sent along with the HTTP requests for this stream.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("player", "zoneplayer");
		createDevice();
		try {
			device.setDataSource(context.getApplicationContext(), streamUri, headers);
			device.prepareAsync();
		} catch (Exception exception) {
			log("Warring exception: ");
			exception.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Does nothing before preparation. Without reset, the device is left stopped and must be
	 * prepared again before it can start. With reset, it returns to idle and needs a new data
	 * source.
	 */
	@Override
	public void stop(boolean reset) {
		if(device != null && isPrepared()) {
			try {
				device.stop();
				if(reset) {
					device.reset();
				}
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Checks play type, then disable-control, then preparation, and returns silently on the first
	 * failure. PLAYING is reported only when the device confirms it is playing after start, and
	 * nothing happens if it is already playing.
	 */
	@Override
	public void play() {
		if(checkPlayType() == false)
			return;

		// Check disable
		if(patchDisableControl())
			return;

		// Check is prepared
		if(isPrepared() == false)
			return;

		try {
			if(device != null && !device.isPlaying()) {
				device.start();
				if(isPlaying()) {
					setOnChangePlayerState(PlayerState.STATE_PLAYING);
				}
			}
		} catch (Exception exception) {
			log("Warring exception: ");
			exception.printStackTrace();
		}
	}

	/**
	 * PAUSED is reported only if the device was playing and has actually stopped after pause.
	 */
	@Override
	public void pause() {
		try {
			if(device != null && isPrepared() && device.isPlaying()) {
				device.pause();
				if(isPlaying() == false) {
					setOnChangePlayerState(PlayerState.STATE_PAUSED);
				}
			}
		} catch (Exception exception) {
			log("Warring exception: ");
			exception.printStackTrace();
		}
	}

	/**
	 * The base release runs first. Pause and release each have their own try, so a failing pause
	 * still lets the MediaPlayer be released.
	 */
	@Override
	public void release() {
		super.release();

		if(device != null) {
			try  {
				if(isPrepared() && device.isPlaying()) {
					device.pause();
				}
			} catch (Exception exception)  {
				log("Warring exception: ");
				exception.printStackTrace();
			}
			try  {
				device.release();
			} catch (Exception exception)  {
				log("Warring exception: ");
				exception.printStackTrace();
			}
		}
	}

	@Override
	public boolean isPlaying() {
		if(device != null && isPrepared()) {
			try  {
				return device.isPlaying();
			} catch (Exception exception)  {
				log("Warring exception: ");
				exception.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * After the same checks as play plus a device check, the seek is handed to the base seekTo.
	 * Completion is reported later through the seek-complete callback, which calls setOnSeekEnded.
	 */
	@Override
	public boolean seekTo(long seekTime) {
		if(checkPlayType() == false)
			return false;

		if(patchDisableControl())
			return false;

		if(device != null && !patchDisableControl() && isPrepared())
			return super.seekTo(seekTime);

		return false;
	}

	/**
	 * Unlike seekTo, this does not check preparation. The time is cast to int milliseconds for
	 * MediaPlayer.seekTo, so it must not exceed Integer.MAX_VALUE; for example, 2147483648 wraps
	 * to -2147483648. True means the request was accepted, not that the seek has finished.
	 */
	@Override
	public boolean setRealSeekTo(long seekTime) {
		if(checkPlayType() == false)
			return false;

		if(patchDisableControl())
			return false;

		if(device == null)
			return false;

		try  {
			int seekTimeInt = (int)seekTime;
			device.seekTo(seekTimeInt);
			return true;
		} catch (Exception exception)  {
			log("Warring exception: ");
			exception.printStackTrace();
		}

		return false;
	}

	/**
	 * The speed is applied by reading the current PlaybackParams, changing only the speed and
	 * writing them back, so the other parameters are kept. Returns false when speed is disabled,
	 * the device is not prepared, or the update throws an Exception.
	 */
	@Override
	public boolean setRealPlaybackSpeed(final float speed) {
		if(patchDisableControl())
			return false;

		// Check is prepared
		if(isPrepared() == false)
			return false;

		if(_isEnableSpeed) {
			try {
				PlaybackParams params = device.getPlaybackParams();
				params.setSpeed(speed);
				device.setPlaybackParams(params);
			} catch (Exception exception) {
				log("Warring exception: ");
				exception.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
//#endregion
	
}
