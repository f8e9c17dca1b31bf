package notice;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Keeps the snackbar on screen so that the next message or a second back press can close it.
 */
public final class SnackbarHelper {
    /**
     * Holds only the last snackbar made here. A newer one replaces it.
     */
    public static Snackbar current;

    public static Snackbar make(int resId, int duration, View anchor) {
        // Not shown yet: the caller calls show().
        current = Snackbar.make(anchor, resId, duration);
        return current;
    }
}
