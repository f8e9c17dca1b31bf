package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Engine behind a DogPlayer.
 */
public enum PlayerType {
	EXO_PLAYER,
	MEDIA_PLAYER,
	CAT_PLAYER
}
