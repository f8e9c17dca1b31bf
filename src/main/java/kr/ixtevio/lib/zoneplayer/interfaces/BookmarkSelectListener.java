package kr.ixtevio.lib.zoneplayer.interfaces;

import kr.ixtevio.lib.zoneplayer.data.BookmarkData;

/**
 * A bookmark row was tapped.
 */
public interface BookmarkSelectListener {
	/**
	 * position indexes the shown bookmark list, and bookmarkData is the tapped row.
	 */
	void onSelectedBookmark(int position, BookmarkData bookmarkData);
}
