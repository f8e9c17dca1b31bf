/*
 * Serves two roles for CourseFragment. As a RecyclerViewAdapter listener, it passes every holder
 * request to CourseFragment.createHolder, whatever the selector is. As a CatDialog listener, it
 * sends dialog actions to the single-item delete confirm when the selector is 0, and to the
 * general delete confirm otherwise.
 */
package kr.obdafen.middle.player.fragments;

import android.view.ViewGroup;

import app.recycler.SelectableAdapter;
import app.recycler.SelectableViewHolder;

import kr.ixtevio.lib.widgets.dialog.CatDialog;
import kr.ixtevio.lib.widgets.recyclerview.RecyclerViewAdapter;

/**
 * CourseFragment Dialog Action 처리 및 View Holder 생성을 위한 Listener
 */
public final class CourseDialogListener implements CatDialog.Listener, RecyclerViewAdapter.Listener {

	public final int selector;
	public final CourseFragment fragment;
	
	public CourseDialogListener(final CourseFragment fragment, final int selector) {
		this.selector = selector;
		this.fragment = fragment;
	}

	@Override
	public SelectableViewHolder createViewHolder(final SelectableAdapter adapter, final ViewGroup viewGroup, final int position) {
		// The selector plays no part here; every instance creates holders the same way.
		return CourseFragment.createHolder(fragment, adapter, viewGroup, position);
	}
	@Override
	public void onActionDialog(final String tag, final CatDialog catDialog, final int action) {
		switch (selector) {
		case 0:
			CourseFragment.onDeleteItemConfirm(fragment, tag, catDialog, action);
			break;
		
		// Every nonzero selector goes to the general delete confirmation.
		default:
			CourseFragment.onDeleteConfirm(fragment, tag, catDialog, action);
			break;
		}
	}
}
