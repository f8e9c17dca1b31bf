package kr.ixtevio.lib.zoneplayer.data;

import java.io.Serializable;

/**
 * A bookmark of a lecture: its index, title and start time (whole seconds, as text).
 * Serializable because ZonePlayerData writes its lists with Parcel.writeList.
 */
public class BookmarkData implements Serializable, BaseInterface {
	private static final long serialVersionUID = 1L;

	public int index;
	public String title;
	public String startTime;
}
