package touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SelectableViewHolder;

/**
 * Swipe callback of the download box lists (androidx ItemTouchHelper): rows slide sideways and
 * draw themselves through SelectableViewHolder.onItemTouchHelperExtensionChildDraw; nothing is
 * moved or removed by the gesture itself.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // only the box's selectable rows take the swipe
        if (!(viewHolder instanceof SelectableViewHolder)) {
            return 0;
        }
        // Swipe toward START only (left in left-to-right layouts), with no drag directions.
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag is off, so nothing is ever reordered.
        return false;
    }

    /**
     * Left empty: with the thresholds below no swipe completes, and the gesture removes nothing.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // a swipe never completes: the row only follows the finger and slides back
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // Also needed, because a fast fling would otherwise complete the swipe whatever the
        // distance.
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Other holders get no swipe flags, so the super branch only draws the default
        // translation.
        if (viewHolder instanceof SelectableViewHolder) {
            ((SelectableViewHolder) viewHolder).onItemTouchHelperExtensionChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
