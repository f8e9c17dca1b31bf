/*
 * A CoordinatorLayout behavior that slides a FloatingActionButton off the bottom edge while
 * content scrolls down and back while it scrolls up. It accepts only vertical nested scrolls and
 * animates translationY from the sign of the consumed vertical distance. The (Context,
 * AttributeSet) constructor lets it be named as a behavior in layout XML.
 */
package kr.obdafen.middle.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FAB_Float_on_Scroll extends FloatingActionButton.Behavior {

	public FAB_Float_on_Scroll(Context context, AttributeSet attrs) {
		super();
	}
	 	    
	    // starts listening for nested scrolls

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes,
                                       int type) {

		// Exact equality, so a scroll that reports both axes is turned down.
		return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	    // if a nested scroll has been accepted in the direction you want to float
	    // move the view out of the way using an animation
	    
	@Override
	public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull final FloatingActionButton child,
			@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
	    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
		// A positive consumed dy means content moved toward its end; a zero value leaves the
		// button where it is.
		if (dyConsumed > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int bottomMargin = layoutParams.bottomMargin;
            // Translates by height plus bottom margin so the button fully clears the edge; for
            // example, 56 + 16 moves it 72 pixels.
            child.animate().translationY(child.getHeight() + bottomMargin).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
	        // Returns the button to its resting position.
	        child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
	}
}
