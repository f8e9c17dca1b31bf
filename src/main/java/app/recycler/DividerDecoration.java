/*
 * Item decoration that reserves a one-pixel gap after every RecyclerView item except the last, and
 * paints each gap as a strip. The strip has a white start section of sectionLength, a white end
 * section of sectionMargin, and gray between them. getItemOffsets makes the space and onDraw fills
 * it, both keyed on orientation: 1 puts gaps below rows and 0 puts them to the right of columns.
 * The constructor leaves both section sizes at zero, so by default the strip is gray across the
 * whole padded width.
 */
package app.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public int orientation;
    public int sectionLength = 16;
    public int sectionMargin = 16;
    public final int dividerSize = 1;
    public final Paint whitePaint;
    public final Paint grayPaint;

    // Every item but the last one gets room for a divider after it.
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Vertical layout uses the bottom inset for the gap; orientation 0 uses the right inset
        // instead.
        if (this.orientation == 1) {
            int position = parent.getChildAdapterPosition(view);
            // Only the item at itemCount - 1 gets a zero inset, so appending items moves the
            // gap-free slot to the new last row.
            if (position != ((RecyclerView) parent).getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, this.dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            int position = parent.getChildAdapterPosition(view);
            if (position != ((RecyclerView) parent).getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, this.dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    // Draws a gray divider between visible children, with white sections at both ends.
    public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        final int size = this.dividerSize;
        final int margin = this.sectionMargin;
        final int length = this.sectionLength;
        super.onDraw(c, parent);
        if (this.orientation == 1) {
            final int paddingLeft = parent.getPaddingLeft();
            final int rightEdge = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            // Loops over laid-out children, not adapter items, and skips the last visible child,
            // so only gaps between on-screen rows are painted.
            for (int i = 0; i < childCount - 1; ++i) {
                final View it = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) it.getLayoutParams();
                // The strip starts just past the child's bottom margin and follows its
                // translationY, so it moves with animated rows; for example, bottom 200, margin 8
                // and translation 3.4 give top 211.
                final int top = it.getBottom() + params.bottomMargin + Math.round(it.getTranslationY());
                final float topEdge = (float) top;
                final float bottom = topEdge + size;
                // With padding 0, width 100, length 16 and margin 16, this draws white 0–16, white
                // 84–100 and gray 16–84. With the constructor's zero sizes, both white rects are
                // empty and gray spans 0–100.
                c.drawRect((float) paddingLeft, topEdge, (float) (paddingLeft + length), bottom, whitePaint);
                c.drawRect((float) (rightEdge - margin), topEdge, (float) rightEdge, bottom, whitePaint);
                c.drawRect((float) (paddingLeft + length), topEdge, (float) (rightEdge - margin), bottom, grayPaint);
            }
        } else {
            final int paddingTop = parent.getPaddingTop();
            final int bottomEdge = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int j = 0; j < childCount - 1; ++j) {
                final View it = parent.getChildAt(j);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) it.getLayoutParams();
                // Same placement as the vertical branch, turned sideways: the strip sits right of
                // the child's right margin plus translationX and spans the padded height.
                final int left = it.getRight() + params.rightMargin + Math.round(it.getTranslationX());
                final float leftEdge = (float) left;
                final float right = size + leftEdge;
                c.drawRect(leftEdge, (float) paddingTop, right, (float) (paddingTop + length), whitePaint);
                c.drawRect(leftEdge, (float) (bottomEdge - margin), right, (float) bottomEdge, whitePaint);
                c.drawRect(leftEdge, (float) (paddingTop + length), right, (float) (bottomEdge - margin), grayPaint);
            }
        }
    }

    /**
     * Accepts only 0 or 1 and throws IllegalArgumentException for anything else, leaving the
     * previous orientation in place.
     */
    public final void setOrientation(final int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public DividerDecoration(final Context context) {
        super();
        this.setOrientation(1);
        this.sectionLength = 16;
        this.sectionMargin = 16;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; both paints fill solid rectangles with colors resolved
        // from the given context.
        this.whitePaint = new Paint(1);
        final Paint white = this.whitePaint;
        white.setColor(ContextCompat.getColor(context, android.R.color.white));
        white.setStyle(Paint.Style.FILL);
        this.grayPaint = new Paint(1);
        final Paint gray = this.grayPaint;
        gray.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        gray.setStyle(Paint.Style.FILL);
        // Both section sizes end at zero here, overriding the 16 set above and at declaration;
        // callers change these public fields to show white end sections.
        this.sectionLength = 0;
        this.sectionMargin = 0;
    }
}
