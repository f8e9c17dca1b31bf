package kr.ixtevio.lib.zoneplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar of the popup player: a track from the range's min to max with one thumb at the
 * current value. While the thumb is dragged the listener gets onRangeSeekBarValuesChanged with
 * the range; on release it gets onStopTrackingTouch with the new value (in the range's unit,
 * milliseconds for the players).
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

		void onStopTrackingTouch(RangeSeekBar<?> bar, T value);
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	private int minValue = 0;
	private int maxValue = 0;
	private int currentValue = 0;
	private boolean dragging;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		trackPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
		trackPaint.setStrokeWidth(3 * density);
		progressPaint.setColor(Color.rgb(0x17, 0x88, 0xda));
		progressPaint.setStrokeWidth(3 * density);
		thumbPaint.setColor(Color.WHITE);
	}

	public void setOnRangeSeekBarListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/** Sets the range; the current value is kept inside it. */
	public void setRangeValues(int min, int max) {
		minValue = min;
		maxValue = Math.max(min, max);
		currentValue = clamp(currentValue);
		invalidate();
	}

	/** Moves the thumb, unless the user is dragging it. */
	public void setCurrentValue(int value) {
		if (dragging) return;
		currentValue = clamp(value);
		invalidate();
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public int getAbsoluteMinValue() {
		return minValue;
	}

	public int getAbsoluteMaxValue() {
		return maxValue;
	}

	private int clamp(int v) {
		return Math.max(minValue, Math.min(maxValue, v));
	}

	private float thumbRadius() {
		return 7 * density;
	}

	private float left() {
		return getPaddingLeft() + thumbRadius();
	}

	private float right() {
		return getWidth() - getPaddingRight() - thumbRadius();
	}

	private float valueToX(int value) {
		if (maxValue <= minValue) return left();
		return left() + (right() - left()) * (value - minValue) / (float) (maxValue - minValue);
	}

	/** Value under the x position, e.g. the middle of the track gives the middle of the range. */
	int xToValue(float x) {
		float width = right() - left();
		if (width <= 0 || maxValue <= minValue) return minValue;
		float ratio = Math.max(0f, Math.min(1f, (x - left()) / width));
		return minValue + Math.round(ratio * (maxValue - minValue));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float x = valueToX(currentValue);
		canvas.drawLine(left(), cy, right(), cy, trackPaint);
		canvas.drawLine(left(), cy, x, cy, progressPaint);
		canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragging = true;
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				// fall through: the thumb jumps to the touch
			case MotionEvent.ACTION_MOVE:
				currentValue = xToValue(event.getX());
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(minValue), (T) Integer.valueOf(maxValue));
				}
				return true;
			case MotionEvent.ACTION_UP:
				currentValue = xToValue(event.getX());
				dragging = false;
				invalidate();
				if (listener != null) {
					listener.onStopTrackingTouch(this, (T) Integer.valueOf(currentValue));
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
