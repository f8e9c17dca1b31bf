/*
 * Splash container that inflates the splash layout into itself. It holds the circle swipe view,
 * the splash image and the splash text. The image's background is a SplashFrameAnimation built
 * from the splash_animation frame list, and startSplash starts it. When the swipe view reports
 * completion, SwipeCompleteListener fades out the image and text. SplashAnimationEndListener then
 * hides them and calls the SplashActionListener, if one is set.
 */
package kr.obdafen.middle.player.intro;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anim.SplashFrameAnimation;

import kr.obdafen.middle.player.R;

public class EBSSplashView extends RelativeLayout {

	public CircleSwipeView swipeView = null;
	public ImageView splashImage = null;
	public TextView splashText = null;
	public boolean dismissed = false;

	public SplashActionListener splashListener = null;

	public SplashFrameAnimation frameAnimator = null;
	public final Context context;

	public EBSSplashView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Creating the listener before this.context is assigned is harmless: it only stores this
		// view, and reads context later in onSwipeComplete.
		final SwipeCompleteListener swipeListener = new SwipeCompleteListener(this);

		this.context = context;
		this.splashListener = null;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as the root attaches the inflated layout to this view. The returned view is
		// that root, so the lookups below search the whole splash layout.
		View view = inflater.inflate(R.layout.splash, this);

		this.swipeView = (CircleSwipeView) view.findViewById(R.id.swipe_view);

		FrameLayout topLayer = (FrameLayout) view.findViewById(R.id.top_layer_2);

		this.splashImage = (ImageView) view.findViewById(R.id.splash_image);

		this.splashText = (TextView) view.findViewById(R.id.splash_text);

		ImageView logoIcon = (ImageView) view.findViewById(R.id.logo);

		this.swipeView.setUserActionListener(swipeListener);

		// getDrawable with a null theme loads the frame-list drawable. It is cast to
		// AnimationDrawable because the SplashFrameAnimation constructor needs that type.
		Object animationList = (AnimationDrawable) getResources().getDrawable(R.drawable.splash_animation, null);
		this.frameAnimator = new SplashFrameAnimation(this, (AnimationDrawable) animationList);
		this.splashImage.setBackground(this.frameAnimator);

	}

	public interface SplashActionListener {
		void onSplashFinished();
	}

	/**
	 * The constructor must have built frameAnimator before this is called.
	 */
	public void startSplash() {
		this.frameAnimator.start();
	}

	public void setSplashActionListener(SplashActionListener listener) {
		this.splashListener = listener;
	}

}
