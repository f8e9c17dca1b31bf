package kr.obdafen.middle.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of the minimised log window; the overlay's touch listener drags it.
 */
public class DraggableImageView extends AppCompatImageView {

    public DraggableImageView(Context context) {
        super(context);
    }

    /**
     * Used for inflation from XML.
     */
    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
