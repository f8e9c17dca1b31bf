/*
 * Routes LectureFragment clicks by a selector fixed at construction. The values are 0 clear
 * selection, 1 enter select mode, 2 delete, 3 exit select mode, 4 sort by lecture and 5 sort by
 * study day. Any other value sorts by download.
 */
package kr.obdafen.middle.player.fragments;

import android.view.View;

/**
 * LectureFragment 선택모드에서의 목록삭제, 목록 정렬 처리용 Listener
 */
public final class LectureClickListener implements View.OnClickListener {
	
	public final int selector;
	public final LectureFragment fragment;
	
	public LectureClickListener(final LectureFragment fragment, final int selector) {
		super();
		this.selector = selector;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
	    switch (selector) {
		case 0:
			LectureFragment.onSelectionClear(fragment, view);
			break;
		case 1:
			LectureFragment.enterSelectMode(fragment, view);
			break;
		case 2:
			LectureFragment.onDeleteClick(fragment, view);
			break;
		case 3:
			LectureFragment.exitSelectMode(fragment, view);
			break;
		case 4:
			LectureFragment.sortByLecture(fragment, view);
			break;
		case 5:
			LectureFragment.sortByStudyDay(fragment, view);
			break;
		default:
			LectureFragment.sortByDownload(fragment, view);
			break;
		}
	}
}
