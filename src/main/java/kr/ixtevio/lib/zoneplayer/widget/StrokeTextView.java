package kr.ixtevio.lib.zoneplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView with an outline around its glyphs (player title, times and subtitles over video):
 * the text layout is drawn once as a stroke in the outline colour, then normally on top.
 */
@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

	private int strokeColor = Color.BLACK;
	private float strokeWidth;

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 2dp outline by default
		strokeWidth = 2f * context.getResources().getDisplayMetrics().density;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null && strokeWidth > 0) {
			TextPaint paint = getPaint();
			int color = paint.getColor();
			Paint.Style style = paint.getStyle();
			float width = paint.getStrokeWidth();
			// The outline pass changes the TextPaint that super.onDraw also uses. Its style,
			// width, join and colour are saved here and restored below, or the normal text would
			// be drawn as an outline.
			Paint.Join join = paint.getStrokeJoin();

			canvas.save();
			// Layout coordinates start at the text origin, so the canvas is moved by the padding,
			// the gravity offset and the scroll, as TextView does.
			canvas.translate(getCompoundPaddingLeft() - getScrollX(), getExtendedPaddingTop() + verticalOffset(layout) - getScrollY());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			// Round joins keep the stroke from spiking at sharp glyph corners.
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setColor(strokeColor);
			layout.draw(canvas);
			canvas.restore();

			paint.setStyle(style);
			paint.setStrokeWidth(width);
			paint.setStrokeJoin(join);
			paint.setColor(color);
		}
		// Drawn after the stroke, so the fill covers the inner half of the outline.
		super.onDraw(canvas);
	}

	/** Offset of the text inside the box for bottom or centred vertical gravity, as TextView does. */
	private int verticalOffset(Layout layout) {
		int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		if (gravity == Gravity.TOP) return 0;
		int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
		int text = layout.getHeight();
		// Text taller than the box starts at the top.
		if (text >= box) return 0;
		// Centred case: a box of 100 and text of 40 give an offset of 30.
		return gravity == Gravity.BOTTOM ? box - text : (box - text) >> 1;
	}
}
