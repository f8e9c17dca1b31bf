/*
 * RecyclerView adapter over a list of SelectableItem wrappers, with a list-wide selection mode.
 * View holders are created by the supplied listener and fill themselves in through the abstract
 * bind call, which receives this adapter, the item and its position. Most accessors and mutators
 * are synchronized on the adapter. setSelectMode and toggleSelectAll end in notifyDataSetChanged
 * so that all visible rows rebind.
 */
package app.recycler;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pellabex.android.solah.sys.fragment.SolahFragment;
import pellabex.android.solah.sys.paper.PaperCompat;

import java.util.ArrayList;

import host.HostActivity;
import kr.ixtevio.lib.widgets.recyclerview.RecyclerViewAdapter;

public final class SelectableAdapter extends RecyclerView.Adapter<SelectableViewHolder> {
    public final RecyclerViewAdapter.Listener listener;
    public final ArrayList<SelectableItem> dataSet;
    public boolean selectMode;
    public boolean selectedAll;
    public final SolahFragment fragment;

    /**
     * Returns the live list itself rather than a copy; edits made through it show only after
     * refresh.
     */
    public final ArrayList<SelectableItem> getDataSet() {
        return this.dataSet;
    }

    public final synchronized int getItemCount() {
        return this.dataSet.size();
    }

    public final synchronized SelectableItem getItem(final int position) {
        return this.dataSet.get(position);
    }

    public final synchronized boolean isSelectMode() {
        return this.selectMode;
    }

    public final synchronized void setSelectMode(final boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    // Flips the select-all state and applies it to every item.
    public final synchronized void toggleSelectAll() {
        // selectedAll flips independently of individual item flags: if some items were picked by
        // hand, the first toggle sets all of them true and the next clears them all.
        this.selectedAll = !this.selectedAll;
        final Iterable items = this.dataSet;
        for (final Object element : items) {
            final SelectableItem it = (SelectableItem) element;
            it.setSelected(this.selectedAll);
        }
        this.notifyDataSetChanged();
    }

    public final synchronized ArrayList<SelectableItem> getSelectedItem() {
        // Collects the selected items, in data-set order, into a new list; the list is empty when
        // nothing is selected.
        final ArrayList selected = new ArrayList();
        final Iterable items = this.dataSet;
        for (final Object element : items) {
            final SelectableItem it = (SelectableItem) element;
            if (it.selected) {
                selected.add(element);
            }
        }
        return selected;
    }

    @Override
    public final synchronized void onBindViewHolder(final SelectableViewHolder holder, final int position) {
        holder.bind(this, this.dataSet.get(position), position);
    }

    @Override
    public final synchronized SelectableViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Creation is delegated to the listener, which receives this adapter, the parent and the
        // view type.
        return this.listener.createViewHolder(this, parent, viewType);
    }

    // Rebinds every row after the data set changed.
    public final synchronized void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * The fragment itself serves as the PaperCompat.
     */
    public final PaperCompat getPaperCompat() {
        return this.fragment;
    }

    /**
     * Both activity getters return the fragment's getSolahActivity result; this one exposes it as
     * a plain Activity.
     */
    public final Activity getActivity() {
        return this.fragment.getSolahActivity();
    }

    public final HostActivity getSolahActivity() {
        return this.fragment.getSolahActivity();
    }

    public SelectableAdapter(final SolahFragment fragment, final RecyclerViewAdapter.Listener listener) {
        super();
        this.fragment = fragment;
        this.listener = listener;
        this.dataSet = new ArrayList<>();
    }
}
