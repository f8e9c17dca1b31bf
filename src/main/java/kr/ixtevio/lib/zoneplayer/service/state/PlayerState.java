package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Life cycle state of a player, reported to DogPlayerListener.onChangePlayerState.
 */
public enum PlayerState {
	STATE_CREATE,
	STATE_RESET,
	STATE_SET_SOURCE,
	STATE_PREPARED,
	STATE_PLAYING,
	STATE_PAUSED,
	STATE_ENDED
}
