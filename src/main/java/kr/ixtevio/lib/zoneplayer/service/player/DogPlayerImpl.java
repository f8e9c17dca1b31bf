package kr.ixtevio.lib.zoneplayer.service.player;

import android.view.SurfaceHolder;

import kr.ixtevio.lib.zoneplayer.service.player.mod.StudyMod;
import kr.ixtevio.lib.zoneplayer.service.player.needs.SourceData;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerType;

/**
 * What the screens, the popup and the mods ask of a player; DogPlayer holds the shared part and
 * each engine (ExoPlayer2/3, MediaPlayer2) the rest.
 */
public interface DogPlayerImpl {
	void play();

	void pause();

	/** Stops playback; with isStopOff the position also goes back to the start. */
	void stop(boolean isStopOff);

	boolean isPlaying();

	/** Position as last sampled by the progress timer, ms. */
	long currentTime();

	/** Position read from the engine now, ms. */
	long currentTime_real();

	long duration();

	/**
	 * Sets the cached position that currentTime() reports until the timer samples again.
	 */
	void setCacheCurrentTime(long currentTime);

	/**
	 * Goes through the mods first; setRealSeekTo is the engine step that follows their check.
	 */
	boolean seekTo(long millisecond);

	/** Seeks the engine itself, after the mods have checked the target. */
	boolean setRealSeekTo(long millisecond);

	/** Sets the engine's speed, after SpeedMod has bounded it. */
	boolean setRealPlaybackSpeed(float speed);

	float getPlaybackSpeed();

	boolean isEnableSpeed();

	boolean source2(SourceData sourceData);

	void release();

	void setSurfaceHolder(SurfaceHolder surfaceHolder);

	void clearSurfaceHolder(SurfaceHolder surfaceHolder);

	PlayerType getPlayerType();

	StudyMod getStudyMod();

	String getCurrentSourceUrl();

	long getLastCurrentTime();

	boolean isDVR();

	boolean isHls();

	boolean isLocalFile();

	boolean isAirplaneMode();

	boolean isAllowNetworkState2();

	void playContinueTime(boolean isFirst);

	void setAgainWatchingAtFirst();
}
