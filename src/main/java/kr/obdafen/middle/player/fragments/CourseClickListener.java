/*
 * One listener class serves every CourseFragment button. The selector fixed at construction
 * chooses which static handler gets the fragment and the clicked view. Values 0 to 6 map to edit,
 * select-mode off, select all, delete, and lecture, subject and teacher ordering.
 */
package kr.obdafen.middle.player.fragments;

import android.view.View;

/**
 * CourseFragment SelectMode 클릭 처리를 할 Listener
 */
public final class CourseClickListener implements View.OnClickListener {

	public final int selector;
	public final CourseFragment fragment;

	public CourseClickListener(final CourseFragment fragment, final int selector) {
		this.selector = selector;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		switch (selector) {
		case 0:
			CourseFragment.onEditClick(fragment, view);
			break;
		case 1:
			CourseFragment.onSelectModeOffClick(fragment, view);
			break;
		case 2:
			CourseFragment.onSelectAllClick(fragment, view);
			break;
		case 3:
			CourseFragment.onDeleteClick(fragment, view);
			break;
		case 4:
			CourseFragment.onLectureOrderClick(fragment, view);
			break;
		case 5:
			CourseFragment.onSubjectOrderClick(fragment, view);
			break;
		case 6:
			CourseFragment.onTeacherOrderClick(fragment, view);
			break;
		// Any other selector, negative values included, sorts by download order.
		default:
			CourseFragment.onDownloadOrderClick(fragment, view);
			break;
		}
	}
	
	
}
