/*
 * Routes long clicks to the Course holder for selector 0 and to the Lecture holder otherwise, and
 * returns the handler's result. Android treats true as consuming the long click. The holder must
 * match its selector's type, or the cast throws.
 */
package kr.obdafen.middle.player.fragments;

import android.view.View;

import app.recycler.SelectableViewHolder;

/**
 * LectureFragment or CourseFragment에서 View Holder LongClick 이벤트
 */
public final class HolderLongClickListener implements View.OnLongClickListener {

	public final int selector;
	public final SelectableViewHolder holder;

	public HolderLongClickListener(final SelectableViewHolder holder, final int selector) {
		this.selector = selector;
		this.holder = holder;
	}
	
	@Override
	public final boolean onLongClick(final View view) {
		switch (selector) {
		case 0:
			return CourseFragment.Holder.onItemLongClick((CourseFragment.Holder) holder, view);
		
		default:
			return LectureFragment.Holder.onItemLongClick((LectureFragment.Holder) holder, view);
		}
	}

}
