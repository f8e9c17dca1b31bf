package kr.ixtevio.lib.zoneplayer.data;

import java.io.Serializable;

/**
 * A bookmark of a lecture: its index, title, start time (whole seconds, as text) and flag ("1"
 * for one the user added in the player). Bookmark lists sort by start time. Serializable because
 * ZonePlayerData writes its lists with Parcel.writeList.
 */
public class BookmarkData implements Serializable, BaseInterface, Comparable<BookmarkData> {
	/**
	 * Fixed, so stored lists keep reading back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int index;
	public String title;
	public String startTime;
	public String flag;

	/** Start time in seconds; text that does not parse counts as 0. */
	public long startSeconds() {
		try {
			// Surrounding spaces are allowed. Null, blank or non-numeric text gives 0, which sorts
			// first.
			return Long.parseLong(startTime == null ? "" : startTime.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Earlier start first, e.g. "90" before "600". */
	@Override
	public int compareTo(BookmarkData other) {
		// Long.compare avoids the overflow a subtraction could give.
		return Long.compare(startSeconds(), other.startSeconds());
	}
}
