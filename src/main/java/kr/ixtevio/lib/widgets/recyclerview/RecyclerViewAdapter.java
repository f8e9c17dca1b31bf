package kr.ixtevio.lib.widgets.recyclerview;

import android.view.ViewGroup;

import app.recycler.SelectableAdapter;
import app.recycler.SelectableViewHolder;

/**
 * Names the callback of the download box's selectable lists.
 */
public final class RecyclerViewAdapter {
	private RecyclerViewAdapter() {
	}

	/**
	 * Supplies the view holders of a SelectableAdapter (rows of the course or lecture list).
	 */
	public interface Listener {
		/**
		 * viewType comes from the adapter, so one listener can build different kinds of rows.
		 */
		SelectableViewHolder createViewHolder(SelectableAdapter adapter, ViewGroup parent, int viewType);
	}
}
