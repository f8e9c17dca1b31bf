package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Start and end of a seek, reported to DogPlayerListener.onChangeSeekState.
 */
public enum SeekState {
	START_SEEK,
	ENDED_SEEK
}
