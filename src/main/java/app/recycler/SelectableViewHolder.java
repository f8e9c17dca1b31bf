/*
 * Base view holder for SelectableAdapter rows. It keeps the adapter, root view and view type given
 * at creation, and subclasses fill the row in bind, which the adapter calls with the item and its
 * position. The host activity is reached through the adapter's fragment.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import host.HostActivity;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {
    private final SelectableAdapter mAdapter;
    private final View mRootView;
    private final int mViewType;

    public abstract void bind(SelectableAdapter adapter, SelectableItem obj, int position);

    // Does nothing by default; subclasses may draw here.
    public void onItemTouchHelperExtensionChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    /**
     * Zero saturation renders the image in gray through a color filter; the drawable itself is
     * left unchanged.
     */
    public void setGrayScale(ImageView view) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        view.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public SelectableAdapter getAdapter() {
        return this.mAdapter;
    }

    public View getRootView() {
        return this.mRootView;
    }

    public HostActivity getActivity() {
        return this.mAdapter.getSolahActivity();
    }

    public int getViewType() {
        return this.mViewType;
    }

    /**
     * The root view is stored as given and also handed to the base ViewHolder as its itemView.
     */
    public SelectableViewHolder(SelectableAdapter selectableAdapter, View view, int viewType) {
        super(view);
        this.mAdapter = selectableAdapter;
        this.mRootView = view;
        this.mViewType = viewType;
    }
}
