/*
 * Routes checkbox changes from list holders. Selector 0 goes to
 * CourseFragment.Holder.onDeleteCheckChanged and any other value goes to
 * LectureFragment.Holder.onSelectChanged. The holder must be of the type its selector expects, or
 * the cast throws ClassCastException.
 */
package kr.obdafen.middle.player.fragments;

import android.widget.CompoundButton;

import app.recycler.SelectableViewHolder;

/**
 * LectureFragment|CourseFragment 에서의 View Holder 선택시에 처리
 */
public final class HolderCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final int selector;
	public final SelectableViewHolder holder;

	public HolderCheckedListener(final SelectableViewHolder holder, final int selector) {
		this.selector = selector;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton compoundButton, final boolean value) {
		switch (selector) {
		case 0:
			CourseFragment.Holder.onDeleteCheckChanged((CourseFragment.Holder) holder, compoundButton, value);
			break;
		
		default:
			LectureFragment.Holder.onSelectChanged((LectureFragment.Holder) holder, compoundButton, value);
			break;
		}		
	}

}
