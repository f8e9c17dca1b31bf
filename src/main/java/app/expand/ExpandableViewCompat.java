/*
 * Subclass of WidgetCompatBase adding nothing; its constructor passes the non-null context and
 * nullable attribute set straight to the parent.
 */
package app.expand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import widgetcompat.WidgetCompatBase;

public class ExpandableViewCompat extends WidgetCompatBase {
    public ExpandableViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
