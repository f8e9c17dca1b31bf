package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Where the player keeps playing when its screen goes away.
 */
public enum PlayerDisplayType {
	NONE,
	POPUP_PLAYER
}
