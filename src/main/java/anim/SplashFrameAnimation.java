/*
 * Copies every frame and duration of the given AnimationDrawable into a one-shot animation, then
 * checks on each frame step whether the last frame is now showing. When it is, startSwipe is
 * scheduled on this drawable one last-frame duration later. startSwipe reads the swipe view's
 * current size, puts the centre at its middle, zeroes the four radii, stamps the start time, sets
 * its two flags and invalidates it so it redraws.
 */
package anim;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

import kr.obdafen.middle.player.intro.CircleSwipeView;
import kr.obdafen.middle.player.intro.EBSSplashView;

/**
 * The splash frames, played once; when the last frame has had its time, the circle swipe of the
 * splash view starts, and its end finishes the splash.
 */
public final class SplashFrameAnimation extends AnimationDrawable {
    public final EBSSplashView splashView;
    public boolean swipeStarted = false;

    public SplashFrameAnimation(EBSSplashView splashView, AnimationDrawable frames) {
        this.splashView = splashView;
        for (int i = 0; i < frames.getNumberOfFrames(); i++) {
            addFrame(frames.getFrame(i), frames.getDuration(i));
        }
        setOneShot(true);
    }

    @Override
    public void run() {
        super.run();
        int last = getNumberOfFrames() - 1;
        // swipeStarted keeps the swipe from being scheduled a second time if run is called again
        // while the last frame is current.
        if (!swipeStarted && getCurrent() == getFrame(last)) {
            swipeStarted = true;
            // Example: a last frame of 500 ms lets that frame show for its full 500 ms before the
            // swipe starts.
            scheduleSelf(this::startSwipe, SystemClock.uptimeMillis() + getDuration(last));
        }
    }

    public void startSwipe() {
        CircleSwipeView swipe = splashView.swipeView;
        swipe.viewWidth = swipe.getWidth();
        swipe.viewHeight = swipe.getHeight();
        swipe.centerX = swipe.viewWidth / 2f;
        swipe.centerY = swipe.viewHeight / 2f;
        swipe.radius1 = swipe.radius2 = swipe.radius3 = swipe.radius4 = 0f;
        swipe.startTime = System.currentTimeMillis();
        swipe.pendingAction = true;
        swipe.isAnimating = true;
        swipe.invalidate();
    }
}
