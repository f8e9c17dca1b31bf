package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Where a source title is shown (PlayerSettings.getPlayerSourceTitle).
 */
public enum TitleType {
	NORMAL
}
