package kr.ixtevio.lib.zoneplayer.interfaces;

import kr.ixtevio.lib.zoneplayer.data.BookmarkData;

/**
 * A bookmark's delete button was tapped: the list size, the bookmark and its position.
 */
public interface BookmarkDeleteListener {
	/**
	 * count is the list size at the time of the call, and position indexes that list.
	 */
	void onDeleteBookmark(int count, BookmarkData bookmarkData, int position);
}
