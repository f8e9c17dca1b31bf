package kr.ixtevio.lib.zoneplayer.service.player.needs;

/** Kind of the current media, from the source URL's extension. */
public enum SourceType {
	/**
	 * NONE is used when the URL's extension matches none of the other kinds.
	 */
	NONE,
	MP3,
	MP4,
	M3U8
}
