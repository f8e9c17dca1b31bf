/*
 * Draws one circle per item in a horizontal row, vertically centred in the clip bounds. The circle
 * at selectPosition is filled with selectedColor and the rest with defaultColor, and each gets a
 * stroke outline on top.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class CircleIndicator extends IndicatorBase {
    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IndicatorType getType() {
        return IndicatorType.CIRCLE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint defaultPaint = getFillPaint(defaultColor);
        Paint selectedPaint = getFillPaint(selectedColor);
        Paint paintStroke = getStrokePaint(strokeColor);

        // The paints are built first, but nothing is drawn for a zero or negative item count.
        if(itemCount<=0) return;

        Rect rect = canvas.getClipBounds();
        float centerY = rect.centerY();

        // The first centre sits radius plus strokeWidth from the left edge and each next one is
        // 2·radius + gap further. For example, radius 10, stroke 2 and gap 6 put centres at 12, 38
        // and 64.
        float cx = radius + strokeWidth;

        for (int i = 0; i < itemCount; i++) {
            canvas.drawCircle(cx, centerY, radius, (i == selectPosition ? selectedPaint : defaultPaint));
            canvas.drawCircle(cx, centerY, radius, paintStroke);
            cx = cx + radius + gap + radius;
        }
    }
}
