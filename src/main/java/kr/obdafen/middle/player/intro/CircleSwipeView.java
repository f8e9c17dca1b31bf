/*
 * Image view that can draw four colored circles growing from a center point, each one starting
 * later than the one before. When the outermost circle has grown past the view's shorter side, it
 * fires a one-shot listener. SwipeCompleteListener uses that signal to fade out the splash. Each
 * onDraw pass grows the active circles and calls invalidate for the next frame, until the last
 * circle covers the longer side.
 */
package kr.obdafen.middle.player.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import kr.obdafen.middle.player.R;

@SuppressLint("AppCompatCustomView")
public class CircleSwipeView extends ImageView {

	public boolean isAnimating = false;
	public boolean pendingAction = false;
	/**
	 * Time in milliseconds from System.currentTimeMillis, used to stagger the circles. It must be
	 * set before animating starts.
	 */
	public long startTime = 0;

	public Paint ring1Paint = null;
	public Paint ring2Paint = null;
	public Paint ring3Paint = null;
	public Paint ring4Paint = null;

	public int viewWidth = 0;
	public int viewHeight = 0;
	public float centerX = 0.0f;
	public float centerY = 0.0f;

	public float radius1 = 0.0f;
	public float radius2 = 0.0f;
	public float radius3 = 0.0f;
	public float radius4 = 0.0f;
	public CircleSwipeViewActionListener actionListener = null;

	public CircleSwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.ring1Paint = new Paint();
		this.ring2Paint = new Paint();
		this.ring3Paint = new Paint();
		this.ring4Paint = new Paint();

		this.ring1Paint.setColor(this.getResources().getColor(R.color.color_ed1945));
		this.ring2Paint.setColor(this.getResources().getColor(R.color.color_ed264e));
		this.ring3Paint.setColor(this.getResources().getColor(R.color.color_e83158));
		this.ring4Paint.setColor(this.getResources().getColor(R.color.white));

	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.isAnimating) {
			long now = System.currentTimeMillis();
			// Each circle grows by a fixed 30 pixels per drawn frame, so its speed depends on the
			// frame rate, not on elapsed time.
			this.radius1 += 30.0f;

			canvas.drawCircle(this.centerX, this.centerY, this.radius1, this.ring1Paint);

			// The second, third and fourth circles start 300, 600 and 900 ms after startTime, so
			// each one chases the previous circle outward.
			if (now - this.startTime > 300) {
				this.radius2 += 30.0f;
				canvas.drawCircle(this.centerX, this.centerY, this.radius2, this.ring2Paint);
			}
			if (now - this.startTime > 600) {
				this.radius3 += 30.0f;
				canvas.drawCircle(this.centerX, this.centerY, this.radius3, this.ring3Paint);
			}
			if (now - this.startTime > 900) {
				this.radius4 += 30.0f;
				canvas.drawCircle(this.centerX, this.centerY, this.radius4, this.ring4Paint);
			}

			// maxSize is the longer side. For a 1080×1920 view the loop keeps going until radius4
			// reaches 1920, which takes 64 frames after the 900 ms delay.
			float maxSize = this.viewWidth >= this.viewHeight ? this.viewWidth : this.viewHeight;

			if (this.radius4 < maxSize) {
				this.invalidate();

				// maxSize is now the shorter side. In the 1080×1920 case, radius4 first passes
				// 1080 at 1110, on the 37th frame after the delay.
				maxSize = this.viewWidth >= this.viewHeight ? this.viewHeight : this.viewWidth;

				if (this.radius4 > maxSize) {
					if (this.pendingAction) {

						if (this.actionListener != null)
							this.actionListener.onSwipeComplete();

						// Clearing the flag makes the callback fire only once per run, even though
						// later frames also satisfy radius4 > shorter side.
						this.pendingAction = false;

					}
				}
			} else {

				// Once the fourth circle covers the longer side, the loop stops. The frame just
				// drawn is the last, and no further invalidate is requested.
				this.isAnimating = false;

			}

		}

	}

	public interface CircleSwipeViewActionListener {
		void onSwipeComplete();
	}

	public void setUserActionListener(CircleSwipeViewActionListener listener) {
		this.actionListener = listener;
	}

}
