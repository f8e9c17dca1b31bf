/*
 * Listener for the splash fade-out. When the animation ends, it hides the splash image and text
 * and tells the splash view's listener that the splash is finished. Start and repeat events are
 * ignored.
 */
package kr.obdafen.middle.player.intro;

import android.view.View;
import android.view.animation.Animation;

public final class SplashAnimationEndListener implements Animation.AnimationListener {
    public final SwipeCompleteListener owner;

    public SplashAnimationEndListener(SwipeCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SwipeCompleteListener ownerObj = this.owner;
        // GONE takes both views out of the layout, not just out of sight.
        ownerObj.splashView.splashImage.setVisibility(View.GONE);
        ownerObj.splashView.splashText.setVisibility(View.GONE);

        // The listener is read at the moment the animation ends, so one set after the swipe
        // started is still called.
        EBSSplashView.SplashActionListener listener = ownerObj.splashView.splashListener;
        if (listener != null) {
            listener.onSplashFinished();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
