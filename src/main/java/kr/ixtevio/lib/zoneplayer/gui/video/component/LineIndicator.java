/*
 * Draws one horizontal segment per item, lineHeight thick and centred vertically in the clip
 * bounds, with the segment at selectPosition in selectedColor. When strokeWidth is positive, each
 * segment also gets a full-height rectangle outline.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class LineIndicator extends IndicatorBase {
    public LineIndicator(Context context) {
        super(context);
    }

    public LineIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IndicatorType getType() {
        return IndicatorType.LINE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint defaultPaint = getStrokePaint(defaultColor);
        defaultPaint.setStrokeWidth(lineHeight);

        Paint selectedPaint = getStrokePaint(selectedColor);
        selectedPaint.setStrokeWidth(lineHeight);

        Paint paintStroke = getStrokePaint(strokeColor);
        paintStroke.setStrokeWidth(strokeWidth);

        if(itemCount <= 0) return;

        Rect rect = canvas.getClipBounds();
        float centerY = rect.centerY();

        // The first segment starts at strokeWidth but ends at lineWidth, so it is strokeWidth
        // shorter than the later ones. Each later segment starts gap past the previous end. For
        // example, lineWidth 20, stroke 2 and gap 4 give 2–20, 24–44 and 48–68.
        float startX = strokeWidth;
        float stopX = lineWidth;

        for (int i = 0; i < itemCount; i++) {
            // default line draw
            canvas.drawLine(startX, centerY, stopX, centerY, (i == selectPosition ? selectedPaint : defaultPaint));

            // stroke draw
            if (strokeWidth > 0)
                canvas.drawRect(startX, 0, stopX, getHeight(), paintStroke);

            startX = stopX + gap;
            stopX = startX + lineWidth;
        }
    }
}
