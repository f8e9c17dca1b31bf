/*
 * Wraps a Context in a theme overlay taken from the view's attributes, returning the input
 * unchanged when no overlay is set or the context is already a PostTask with that overlay.
 * Otherwise the new PostTask gets the overlay and then, on top of it, the theme from android:theme
 * or, failing that, the second THEME_ATTRS entry.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import wrapper.PostTask;

public abstract class ThemeOverlayHelper {

    public static final int[] OVERLAY_ATTRS = {2130969524};
    public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130970021};

    // Wraps the context in the overlay theme from the attributes, unless it already carries that theme.
    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = overlayAttributes.getResourceId(0, 0);
        // The array is recycled before returning, so it is released on every path.
        overlayAttributes.recycle();
        boolean alreadyThemed = context instanceof PostTask && ((PostTask) context).getThemeResId() == resourceId;
        if (resourceId == 0 || alreadyThemed) {
            return context;
        }
        PostTask postTask = new PostTask(context, resourceId);
        TypedArray themeAttributes = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = themeAttributes.getResourceId(0, 0);
        int appThemeId = themeAttributes.getResourceId(1, 0);
        themeAttributes.recycle();
        // android:theme wins when both attributes are set; when it is 0, the second attribute is
        // used.
        if (androidThemeId != 0) {
            appThemeId = androidThemeId;
        }
        if (appThemeId != 0) {
            // Force set to true lets this theme override values that the overlay already set.
            postTask.getTheme().applyStyle(appThemeId, true);
        }
        return postTask;
    }
}
