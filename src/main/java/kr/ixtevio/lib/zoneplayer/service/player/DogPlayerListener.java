/*
 * Callbacks through which a player reports state, seek, speed, position, duration, video size,
 * retry, network and airplane-mode events; an implementer must provide every method.
 */
package kr.ixtevio.lib.zoneplayer.service.player;

import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

/** Player events, fanned out by DogPlayerListenerManager on the player's looper. */
public interface DogPlayerListener {
	void onChangePlayerState(PlayerState playerState);

	void onChangeSeekState(SeekState seekState);

	void onChangePlaybackSpeed(float speed);

	void onChangeCurrentTime(long time);

	void onChangeDuration(long time, long bufferTime);

	void onRetrySource(PlayerErrorType playerErrorType, int retryCount);

	void onDisableAllNetwork();

	void onChangeVideoSize(int width, int height);

	/**
	 * The name is spelled onAirplainMode as it stands, and implementers must override this exact
	 * name.
	 */
	void onAirplainMode();

	void onAgainWatchingAtFirst();

	void onPermissionMobileNetwork();

	void onDogPlayerEvent(DogPlayerEvent dogPlayerEvent);
}
