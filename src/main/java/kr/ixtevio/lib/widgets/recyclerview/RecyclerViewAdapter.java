package kr.ixtevio.lib.widgets.recyclerview;

import android.view.ViewGroup;

import app.recycler.SelectableAdapter;
import app.recycler.SelectableViewHolder;

/**
 * The list widget's adapter contract: the screen that owns the list makes its row holders.
 */
public final class RecyclerViewAdapter {
    private RecyclerViewAdapter() {
    }

    public interface Listener {
        SelectableViewHolder createViewHolder(SelectableAdapter adapter, ViewGroup parent, int viewType);
    }
}
