/*
 * Uses the button's own hide and show animations instead of a translation. It reacts only to the
 * sign of the consumed vertical scroll and checks the current visibility first, so repeated scroll
 * events do not restart an animation already in effect.
 */
package kr.obdafen.middle.player.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * It is a custom behavior for a {@link FloatingActionButton} that hides itself when the content scrolls down
 * and shows itself again when it scrolls up
 */
public class FAB_Hide_on_Scroll extends FloatingActionButton.Behavior {

	public FAB_Hide_on_Scroll(Context context, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
									   @NonNull FloatingActionButton child,
									   @NonNull View directTargetChild,
									   @NonNull View target, int axes, int type) {
		// Accepts vertical scrolls and anything the base behavior accepts.
		return (axes == ViewCompat.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
	}

	@Override
	public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull final FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
		if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
			child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
				@SuppressLint("RestrictedApi")
				@Override
				public void onHidden(FloatingActionButton fab) {
					super.onHidden(fab);
					// Leaves the button INVISIBLE instead of GONE after hiding; CoordinatorLayout
					// does not pass nested scroll events to GONE children, so the show branch
					// could not run otherwise.
					fab.setVisibility(View.INVISIBLE);
				}
			});
		} else if(dyConsumed <0  && child.getVisibility() != View.VISIBLE){
			child.show();
		}
	}
}
