package kr.ixtevio.lib.zoneplayer.service.database;

/**
 * Sort order of downloaded lectures.
 */
public enum ORDER {
	ASC,
	DESC
}
