package kr.ixtevio.lib.zoneplayer.service.state;

/**
 * Kind of end-of-media dialog: whether a next lecture exists.
 */
public enum DialogEndReachedType {
	NONE,
	HAS_NEXT_SOURCE,
	NO_NEXT_SOURCE
}
