package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Gesture a drag on the player surface controls.
 */
public enum TouchType {
	VOLUME
}
