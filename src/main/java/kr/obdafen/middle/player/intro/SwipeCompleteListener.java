/*
 * Bridge from the circle swipe view to the splash fade-out. On swipe completion it loads the
 * fade_out_anim animation, attaches a SplashAnimationEndListener, and starts the fade on both the
 * splash image and the splash text.
 */
package kr.obdafen.middle.player.intro;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kr.obdafen.middle.player.R;

public final class SwipeCompleteListener implements CircleSwipeView.CircleSwipeViewActionListener {
    public final EBSSplashView splashView;

    public SwipeCompleteListener(EBSSplashView splashViewObj) {
        this.splashView = splashViewObj;
    }

    @Override
    public final void onSwipeComplete() {
        EBSSplashView splashViewObj = this.splashView;
        Animation anim = AnimationUtils.loadAnimation(splashViewObj.context, R.anim.fade_out_anim);
        anim.setAnimationListener(new SplashAnimationEndListener(this));
        // One Animation instance drives both views. The end listener hides the image and the text
        // together.
        splashViewObj.splashImage.startAnimation(anim);
        splashViewObj.splashText.startAnimation(anim);
    }
}
