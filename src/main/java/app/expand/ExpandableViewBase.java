/*
 * Subclass of WidgetBase that only forwards the context and attribute set to its parent
 * constructor.
 */
package app.expand;

import android.content.Context;
import android.util.AttributeSet;

import widgetbase.WidgetBase;

public class ExpandableViewBase extends WidgetBase {

    public ExpandableViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
