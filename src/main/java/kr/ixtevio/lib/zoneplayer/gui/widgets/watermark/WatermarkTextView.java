/*
 * Text view used for each watermark slot; setRotate stores the degree that WatermarkWidget.update
 * passes in, and the rest is standard AppCompatTextView behaviour and constructors.
 */
package kr.ixtevio.lib.zoneplayer.gui.widgets.watermark;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class WatermarkTextView extends AppCompatTextView {
    private int _rotate = 0;
    public WatermarkTextView(Context context) {
        super(context, null);
    }

    public WatermarkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRotate(int degree){
        _rotate = degree;
    }
}
