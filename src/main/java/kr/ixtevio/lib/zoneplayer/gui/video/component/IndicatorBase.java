/*
 * Base for page indicators. It holds the item count, the selected index, the colours and the sizes
 * in pixels, and gives subclasses paint factories for filled and outlined shapes. The constructor
 * converts the default sizes from dp to pixels with the display density. strokeWidth starts at 0,
 * which Paint draws as a hairline.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Page indicator: itemCount items, the one at selectPosition drawn in selectedColor. Sizes are in
 * pixels; subclasses draw the items in onDraw.
 */
public abstract class IndicatorBase extends View {
    protected int itemCount;
    protected int selectPosition;
    protected int defaultColor = Color.LTGRAY;
    protected int selectedColor = Color.DKGRAY;
    protected int strokeColor = Color.TRANSPARENT;
    protected float strokeWidth;
    protected float radius;
    protected float gap;
    protected float lineWidth;
    protected float lineHeight;

    public IndicatorBase(Context context) {
        this(context, null);
    }

    public IndicatorBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 this gives radius 8 px, gap 12 px and a line item of 32 by 6 px.
        radius = 4 * density;
        gap = 6 * density;
        lineWidth = 16 * density;
        lineHeight = 3 * density;
    }

    public abstract IndicatorType getType();

    protected Paint getFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /**
     * Reads strokeWidth when called, so set strokeWidth before asking for the paint.
     */
    protected Paint getStrokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        return paint;
    }
}
