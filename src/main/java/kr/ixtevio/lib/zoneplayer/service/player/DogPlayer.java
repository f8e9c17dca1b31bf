/*
 * Serves as the abstract base for a playback engine: it holds the current SourceData, the
 * prepared, finished, capture, display-cast and network flags, and hands seeking, speed, progress
 * polling, resume position and listener dispatch to helper mod objects. Subclasses report engine
 * events through the setOnChange* methods, which update local state and then forward to looperMod,
 * the helper built with the listener manager. User controls such as seekTo and fastForward first
 * pass through patchDisableControl, which refuses them while capture, display cast or network
 * rules block playback. The usual order is source2, then a STATE_PREPARED report, which starts the
 * progress timer and applies speed and the DVR start position.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import java.util.List;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.player.mod.ContinueTimeMod;
import kr.ixtevio.lib.zoneplayer.service.player.mod.LooperMod;
import kr.ixtevio.lib.zoneplayer.service.player.mod.ProgressTimer;
import kr.ixtevio.lib.zoneplayer.service.player.mod.SeekMod;
import kr.ixtevio.lib.zoneplayer.service.player.mod.SpeedMod;
import kr.ixtevio.lib.zoneplayer.service.player.mod.StudyMod;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceType;
import kr.ixtevio.lib.zoneplayer.service.player.needs.TrackData;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;

public abstract class DogPlayer implements DogPlayerImpl {
	public static final String APPLICATION_NAME = "zoneplayer";
	public static final String USER_AGENT = "zoneplayer";

	public static final String TAG_EXO_PLAYER2 = "ExoPlayer2";
	public static final String TAG_EXO_PLAYER3 = "ExoPlayer3";
	public static final String TAG_MEDIA_PLAYER = "MediaPlayer";
	public static final String TAG_MEDIA_PLAYER2 = "MediaPlayer2";

	protected String tagName = "DogPlayerCompat";

	public String getTag() {
		return tagName;
	}

	public void error(final String message) {
		Log.e(APPLICATION_NAME, "[" + tagName + "] " + message);
	}

	/**
	 * Verbose output appears only when the debug setting is on, while error above always logs.
	 */
	public void log(final String message) {
		if(PlayerSettings.instance().isDebugLog()) {
			Log.v(APPLICATION_NAME, "[" + tagName + "] " + message);
		}
	}

	/**
	 * Set true on STATE_PREPARED and cleared on STATE_RESET, STATE_SET_SOURCE or release.
	 */
	private boolean _isPrepareded = false;
	private PlayerState playerState = PlayerState.STATE_CREATE;
	protected Context context;

	protected DogPlayerListenerManager dogPlayerListenerManager;

	private final StudyMod studyMod;
	private final ProgressTimer progressTimer;
	private final LooperMod looperMod;
	private final ContinueTimeMod continueTimeMod;
	private final SpeedMod speedMod;
	private final SeekMod seekMod;

	private int videoHeight;
	private int videoWidth;
	private Toast mToast;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the player must
	 * be created on a thread that has one.
	 */
	private final Handler handler = new Handler();

	/**
	 * Starts as an empty SourceData and is replaced as a whole by source2.
	 */
	protected SourceData sourceData = new SourceData();
	private boolean _isFinished = false;
	/**
	 * Last position accepted by setOnChangeCurrentTime; progress reports that arrive while seeking
	 * do not update it.
	 */
	private long lastCurrentTime = 0;
	private boolean _isDetectCapture;
	private void setDetectCapture(final boolean isDetectCapture) {
		this._isDetectCapture = isDetectCapture;
	}
	public final synchronized boolean isDetectCapture() {
		return _isDetectCapture;
	}
	/**
	 * -1 means no audio track index is chosen, and initVariable restores it.
	 */
	protected int selectedAudioIndex = -1;

	public abstract Object getDevice();

	public abstract TrackData getSelectedAudioTrack();

	public abstract List<TrackData> getAvailableAudioTracks();

	public abstract void selectAudioTrack(final TrackData trackData);

	/**
	 * Each mod's listener routes back into a setOnChange* method, so events raised inside the mods
	 * pass through the same overridable path as engine events. setAirplaneMode runs last because
	 * it calls isCanPlayOnNetwork and may call pause, which need every mod in place.
	 */
	public DogPlayer(final Context context, final boolean isAirplaneMode) {
		this.context = context;
		this.dogPlayerListenerManager = new DogPlayerListenerManager();
		this.studyMod = new StudyMod(this);
		this.progressTimer = new ProgressTimer(this, handler, context, new ProgressTimer.Listener() {
			@Override
			public void changeCurrentTime(final long currentTime) {
				setOnChangeCurrentTime(currentTime);
			}

			@Override
			public void changeDuration(final long durationTime, final long cacheDuration) {
				setOnChangeDuration(durationTime, cacheDuration);
			}
		});
		this.looperMod = new LooperMod(this, handler, dogPlayerListenerManager);
		this.continueTimeMod = new ContinueTimeMod(this, new ContinueTimeMod.Listener() {
			@Override
			public void changePlayerState(final PlayerState playerState) {
				setOnChangePlayerState(playerState);
			}

			@Override
			public void showContinueTimeDialog(long continueTime) {
				// The continue time is written onto the shared enum constant itself, and listeners
				// read it back through getContinueTime on the event they receive.
				DogPlayerEvent dogPlayerEvent = DogPlayerEvent.CONTINUE_TIME_DIALOG;
				dogPlayerEvent.setContinueTime(continueTime);
				setOnDogPlayerEvent(dogPlayerEvent);
			}

		});

		this.speedMod = new SpeedMod(this, context, new SpeedMod.Listener() {
			@Override
			public void changePlaybackSpeed(float playbackSpeed) {
				setOnChangePlaybackSpeed(playbackSpeed);
			}
		});
		this.seekMod = new SeekMod(this, context, new SeekMod.Listener() {
			@Override
			public void changeSeekState(SeekState seekState) {
				setOnChangeSeekState(seekState);
			}
		});
		setAirplaneMode(isAirplaneMode);

		_isFinished = false;
	}
	private boolean _isDetectDisplayCast = false;
	private boolean _isAirplaneMode = false;

	public synchronized StudyMod getStudyMod() {
		return studyMod;
	}

	public synchronized long getContinueTime() {
		return continueTimeMod.getContinueTime();
	}
	public synchronized long getLastCurrentTime() {
		return lastCurrentTime;
	}

	public final synchronized Bitmap getCachedBitmapImage() {
		return sourceData.getCachedBitmapImage();
	}

	public final synchronized SourceData getCloneSourceData() {
		return sourceData.clone();
	}
	public final synchronized String getArtist() {
		return sourceData.getArtist();
	}
	public final synchronized String getImageUrl() {
		return sourceData.getImageUrl();
	}
	// SourceData
	public final synchronized String getTitle() {
		return sourceData.getTitle();
	}

	// 현재 소스 URL...
	public final synchronized String getCurrentSourceUrl() {
		return sourceData.getCurrentSourceUrl();
	}
	// 현재 미디어 URI...
	public final synchronized Uri getSourceUri() {
		return sourceData.getSourceUri();
	}
	// 현재 미디어 종류
	public final synchronized SourceType getSourceType() {
		return sourceData.getSourceType();
	}
	public final synchronized PlayerState getPlayerState() {
		return playerState;
	}
	public synchronized boolean isAllowNetworkState2() {
		return _isAllowNetworkState;
	}
	public synchronized boolean isDetectDisplayCast() {
		return _isDetectDisplayCast;
	}

	public synchronized int getVideoHeight() {
		return videoHeight;
	}

	public synchronized int getVideoWidth() {
		return videoWidth;
	}

	private NetworkStateReceiver.NetworkState networkState = NetworkStateReceiver.NetworkState.INIT;
	private boolean _isAllowNetworkState = false;

	public synchronized NetworkStateReceiver.NetworkState getNetworkState() {
		return networkState;
	}

	/**
	 * Pauses as soon as the recomputed PlayerNetworkState value is below 1.
	 */
	public synchronized void setNetworkState(final NetworkStateReceiver.NetworkState networkState) {
		this.networkState = networkState;

		if(isCanPlayOnNetwork().getValue() < 1) {
			pause();
		}
	}

	public synchronized void setAirplaneMode(boolean isAirplaneMode) {
		_isAirplaneMode = isAirplaneMode;

		if(isCanPlayOnNetwork().getValue() < 1) {
			pause();
		}
	}
	/**
	 * Once latched, the mobile-data permission stays true, and nothing in this class resets it.
	 */
	public synchronized void allowNetworkState() {
		_isAllowNetworkState = true;
	}

	public final synchronized SourceData getSourceData() {
		return sourceData;
	}

	@Override
	public synchronized float getPlaybackSpeed() {
		return speedMod.getPlaybackSpeed();
	}

	/**
	 * Only side effects happen here, and the stored playerState is not changed; source2 pairs this
	 * with setPlayerState. On prepare, the current speed is reapplied when speed is enabled and
	 * the setting does not ask for a reset on a new source; otherwise speed returns to 1. For DVR
	 * the player jumps near the end: a duration of 5000 seeks to 4990, and a duration of 5 gives
	 * -5, which is clamped to 0.
	 */
	@CallSuper
	public synchronized void setOnChangePlayerState(final PlayerState playerState) {
		switch(playerState) {
			case STATE_RESET:
			case STATE_SET_SOURCE:
				_isPrepareded = false;
				break;
			case STATE_PREPARED:
				// prepared 상태로 변경
				_isPrepareded = true;
				progressTimer.start();
				break;
			case STATE_PLAYING:
				progressTimer.start();
				break;
			case STATE_ENDED:
				_isFinished = true;
				progressTimer.stop();
				break;
			case STATE_PAUSED:
				progressTimer.stop();
				break;
		}

		// Listeners hear the new state after the flags and timer have changed, but before the
		// prepared-time speed, duration and seek work.
		looperMod.setOnChangePlayerState(playerState);

		if(playerState == PlayerState.STATE_PREPARED) {
			if (this.isEnableSpeed() && !PlayerSettings.instance().isInitSpeedOnSetSource()) {
				setPlaybackSpeed(getPlaybackSpeed());
			} else {
				setPlaybackSpeed(1f);
			}

			setOnChangeDuration(duration(), 0);
			setOnChangeCurrentTime(0);
			if(isDVR()) {
				long currentTime = duration() - 10;
				seekTo(currentTime < 0 ? 0 : currentTime);
			}
		}
	}

	@CallSuper
	public synchronized void setOnDogPlayerEvent(final DogPlayerEvent dogPlayerEvent) {
		switch(dogPlayerEvent) {
			case DETECT_CAPTURE:
				setDetectCapture(true);
				break;
			case CANCEL_DETECT_CAPTURE:
				setDetectCapture(false);
				break;
			default:
		}

		looperMod.setOnDogPlayerEvent(dogPlayerEvent);
	}
	@CallSuper
	public synchronized void setOnChangeDuration(final long duration, final long cacheDuration) {
		looperMod.setOnChangeDuration(duration, cacheDuration);
	}
	@CallSuper
	public synchronized void setOnChangeSeekState(final SeekState seekState) {
		looperMod.setOnChangeSeekState(seekState);
	}

	public synchronized void setOnChangeVideoSize(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		looperMod.setOnChangeVideoSize(width, height);
	}

	@CallSuper
	public synchronized void setOnChangePlaybackSpeed(final float playbackSpeed) {
		looperMod.setOnChangePlaybackSpeed(playbackSpeed);
	}

	/**
	 * Progress reports are dropped while a seek is in flight, so polling cannot overwrite the seek
	 * target. studyMod's maximum only grows: with a maximum of 3000, a time of 4000 raises it to
	 * 4000 and a time of 2000 leaves it unchanged.
	 */
	@CallSuper
	public synchronized void setOnChangeCurrentTime(final long currentTime) {
		if(seekMod.isSeeking()) {
			return;
		}
		if(currentTime > studyMod.getMaxTime()) {
			this.studyMod.setMaxTime2(currentTime);
		}
		this.sourceData.setCurrentTime(currentTime);

		looperMod.setOnChangeCurrentTime(currentTime);
		this.lastCurrentTime = currentTime;

	}

	public synchronized void setPlaybackSpeed(final float speed) {
		this.speedMod.setPlaybackSpeed(speed);
	}

	public synchronized void setPlaybackSpeedDelta(final boolean isIncrease) {
		this.speedMod.setPlaybackSpeedDelta(isIncrease);
	}

	public synchronized void setLastCurrentTime(final long currentTime) {
		this.lastCurrentTime = currentTime;
	}

	/**
	 * A per-source offRatePlay of TRUE disables speed change and FALSE enables it; any other
	 * value, or missing data, falls back to the stored configuration.
	 */
	@Override
	@CallSuper
	public boolean isEnableSpeed(){
		SourceData sourceData = this.sourceData;
		ZonePlayerData zonePlayerData = null;
		if(sourceData != null)zonePlayerData = sourceData.getZonePlayerData();
		if(zonePlayerData != null){
			switch(zonePlayerData.offRatePlay){
				case TRUE:
					return false;
				case FALSE:
					return true;
			}
		}

		return ConfigurationManager.getPlayRateUse(context);
	}

	public synchronized void addDogPlayerListener(final DogPlayerListener listener) {
		this.dogPlayerListenerManager.addDogPlayerListener(listener);
	}

	public synchronized void removeDogPlayerListener(final DogPlayerListener listener) {
		this.dogPlayerListenerManager.removeDogPlayerListener(listener);
	}
	public void setAgainWatchingAtFirst() {
		this.dogPlayerListenerManager.onAgainWatchingAtFirst();
	}

	/*******************/
	/* State Function */
	/*******************/
	public synchronized boolean isPrepared() {
		return _isPrepareded;
	}
	public synchronized boolean isHls(){
		return getSourceType() == SourceType.M3U8;
	}
	/**
	 * Live and DVR are told apart only by an exact match on the liveMode string; null data or a
	 * null mode gives false.
	 */
	public boolean isLive() {
		return getSourceData() != null && getSourceData().getZonePlayerData() != null && getSourceData().getZonePlayerData().liveMode != null
				&& getSourceData().getZonePlayerData().liveMode.equals("live");
	}
	public boolean isDVR() {
		return getSourceData() != null && getSourceData().getZonePlayerData() != null && getSourceData().getZonePlayerData().liveMode != null
				&& getSourceData().getZonePlayerData().liveMode.equals("dvr");
	}
	public synchronized boolean isLocalFile(){
		if(sourceData != null){
			return sourceData.isLocalFile();
		}else{
			return false;
		}
	}
	public synchronized boolean isAirplaneMode(){
		return _isAirplaneMode;
	}

	/**
	 * Airplane mode blocks only online sources. With no network, local files pass and online ones
	 * get NO_NETWORK. On mobile data, an online source needs permission: if the stored
	 * configuration already allows data use, the permission is latched through allowNetworkState
	 * and play is OK; otherwise the result is PERMISSION_MOBILE. Every other network state is OK.
	 */
	public synchronized PlayerNetworkState isCanPlayOnNetwork() {
		if(isAirplaneMode() && !isLocalFile()) {
			return PlayerNetworkState.AIRPLANE_MODE;
		}

		switch (networkState) {
			case NONE_NETWORK:
				// local data 재생 가능
				if(isLocalFile()){
					break;
				} else {
					return PlayerNetworkState.NO_NETWORK;
				}
			case MOBILE:
				if(!isLocalFile() && !isAllowNetworkState2()) {
					// 다른 쪽에서 먼저 허용 했을 경우
					if(ConfigurationManager.getAllowDataNetwork(context.getApplicationContext())) {
						allowNetworkState();
					} else {
						return PlayerNetworkState.PERMISSION_MOBILE;
					}
				}
				break;
		}

		return PlayerNetworkState.OK;
	}

	public synchronized boolean isOnlineFile() {
		return !isLocalFile();
	}

	public synchronized boolean isFinished() {
		return _isFinished;
	}

	public synchronized boolean isSeeking() {
		return seekMod.isSeeking();
	}
	/**
	 * Reports buffering while a source URL is set but not yet prepared, or while a seek is in
	 * progress.
	 */
	public synchronized boolean isBuffering() {
		// 준비 전이면...
		if(sourceData.getCurrentSourceUrl() != null
				&& !isPrepared()) {
			return true;
		}

		if(isSeeking()) {
			return true;
		}

		return false;
	}

	/**
	 * Controls stay allowed only until playback has ended.
	 */
	public boolean checkPlayType() {
		return !isFinished();
	}


	/**
	 * Returns true when a control must be refused, after showing a toast. Capture detection is
	 * checked first, then display cast, then network; the network cases also notify listeners
	 * through the matching listener-manager call.
	 */
	public synchronized boolean patchDisableControl() {
		if(isDetectCapture()) {
			toast(context.getResources().getString(R.string.dialog_message_detect_capture));
			return true;
		}

		if(isDetectDisplayCast()) {
			toast(context.getResources().getString(R.string.dialog_message_miracast_detect));
			return true;
		}

		PlayerNetworkState isNetworkOk = isCanPlayOnNetwork();
		switch (isNetworkOk) {
			case AIRPLANE_MODE:
				toast(context.getResources().getString(R.string.dialog_message_network_is_not_enabled));
				this.dogPlayerListenerManager.onAirplainMode();
				return true;

			case NO_NETWORK:
				toast(context.getResources().getString(R.string.dialog_message_network_is_not_enabled));
				this.dogPlayerListenerManager.onDisableAllNetwork();
				return true;

			case PERMISSION_MOBILE:
				toast(context.getResources().getString(R.string.popup_message_network_warning));
				this.dogPlayerListenerManager.onPermissionMobileNetwork();
				return true;
		}
		return false;
	}

	public synchronized void setCachedImage(final String image, final Bitmap bitmap) {
		this.sourceData.setCachedImage(image, bitmap);
	}

	public synchronized void setFinished(boolean isFinished) {
		_isFinished = isFinished;
	}

	/**
	 * Cancels the previous toast first, so repeated refusals replace the message instead of
	 * queueing it.
	 */
	public void toast(String message) {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}

		mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * Turning detection on pauses playback, but clearing it does not resume.
	 */
	public synchronized void setDetectDisplayCast(final boolean isDetectDisplayCast) {
		this._isDetectDisplayCast = isDetectDisplayCast;

		if(isDetectDisplayCast) {
			if(isPlaying()) {
				pause();
			}
		}
	}
	public synchronized void toggle() {
		if(isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * The disable check runs first here, so a blocked control shows its toast even after playback
	 * has finished or before the engine is prepared.
	 */
	public synchronized boolean fastForward() {
		if(patchDisableControl()) {
			return false;
		}

		if(!checkPlayType()) {
			return false;
		}

		if(getDevice() == null || !isPrepared()) {
			return false;
		}

		seekMod.fastForward();
		return true;
	}

	/**
	 * The checks run in a different order than in fastForward: a finished player returns false
	 * without a toast, and the disable toast appears only when a device exists.
	 */
	public synchronized boolean fastRewind() {
		if(!checkPlayType()) {
			return false;
		}

		if(getDevice() == null || patchDisableControl()) {
			return false;
		}

		if(!isPrepared()) {
			return false;
		}

		seekMod.fastRewind();
		return true;
	}

	/**
	 * continueTimeMod is told first, then seekMod returns the final position. That position is
	 * reported after ENDED_SEEK, so listeners see the seek end before the new time.
	 */
	@CallSuper
	public synchronized void setOnSeekEnded() {
		continueTimeMod.onSeekEnded();
		long lastTime = seekMod.onSeekEnded();

		setOnChangeSeekState(SeekState.ENDED_SEEK);
		setOnChangeCurrentTime(lastTime);
	}

	/**
	 * Unlike fastForward, this does not require a device or a prepared state; it only passes the
	 * disable and finished checks.
	 */
	@Override
	public synchronized boolean seekTo(final long millisecond) {
		if(patchDisableControl()) {
			return false;
		}

		if(!checkPlayType()) {
			return false;
		}

		Log.v(">>>>>", ">>>> millisecond: " + millisecond);
		seekMod.seekTo(millisecond);
		return true;
	}

	/**
	 * The second argument is the negation of the source's disable flag, so the resume dialog is
	 * shown unless the source turns it off.
	 */
	public synchronized void playContinueTime(boolean isFirst) {
		continueTimeMod.playContinueTime(isFirst, !sourceData.getDisableCotninueTimeDialog());
	}

	/**
	 * Clears per-source values in the mods and the source data; the network, capture, cast and
	 * prepared flags are left as they are.
	 */
	@CallSuper
	public synchronized void initVariable() {
		videoHeight = 0;
		videoWidth = 0;
		selectedAudioIndex = -1;
		seekMod.initVariable();
		studyMod.initVariable();
		progressTimer.initVariable();
		continueTimeMod.initVariable();
		sourceData.initVariable();
	}

	@Override
	@CallSuper
	public synchronized boolean source2(SourceData sourceData) {
		initVariable();

		// 미디어 경로
		this.sourceData = sourceData;
		if(patchDisableControl()) {
			return false;
		}

		continueTimeMod.source(sourceData.getCurrentTime());

		setPlayerState(PlayerState.STATE_SET_SOURCE);
		setOnChangePlayerState(PlayerState.STATE_SET_SOURCE);

		_isFinished = false;
		return true;
	}
	@Override
	@CallSuper
	public synchronized void release() {
		this._isPrepareded = false;
		this.dogPlayerListenerManager.release();

		this.progressTimer.stop();
	}

	/**
	 * Only stores the value and fires no callback, so listeners learn of the change only through
	 * setOnChangePlayerState.
	 */
	public synchronized void setPlayerState(PlayerState playerState) {
		this.playerState = playerState;
	}

	public synchronized void setSkipTime(int skipTime) {
		this.seekMod.setSkipTime(skipTime);
	}
}
