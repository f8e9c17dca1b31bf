/*
 * One-shot pre-draw hook: on the next draw pass it unregisters itself, then calls the behavior's w
 * with the widget and view only if the behavior's p still equals the state captured at
 * construction.
 */
package app.expand;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.expandable.ExpandableWidget;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final int expandState;
    public final ExpandableWidget widget;
    public final ExpandableBehavior behavior;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View view, int expandState, ExpandableWidget widget) {
        this.behavior = behavior;
        this.view = view;
        this.expandState = expandState;
        this.widget = widget;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing first makes it fire once, even when the check below fails.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.behavior.p == this.expandState) {
            this.behavior.w((View) this.widget, this.view, this.widget.a(), false);
        }
        // Returning false cancels the current draw pass.
        return false;
    }
}
