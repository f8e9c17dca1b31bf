package com.jackandphantom.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for jackandphantom's CircleProgressbar (com.jackandphantom.android:circularprogressbar),
 * which Maven Central doesn't serve: a plain View holding the progress and its maximum, with only
 * the members the app calls.
 */
public class CircleProgressbar extends View {
    private float maxProgress = 100f;
    private float progress;

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    // Kept within 0..max, as a ring can't be drawn past either end.
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }
}
