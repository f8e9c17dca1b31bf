/*
 * Forwards a font-retrieval outcome to an ApplyFont target unless cancelled is set. A retrieved
 * typeface is applied as is, and on failure the typeface given to the constructor is applied
 * instead, with the failure reason ignored.
 */
package app.font;

import android.graphics.Typeface;

import app.callback.FontCallback;

import com.google.android.material.resources.CancelableFontCallback;

public final class CancelableFontApplier extends FontCallback {
    public final Typeface typeface;
    public final CancelableFontCallback.ApplyFont applyFont;
    /**
     * Checked before each apply; once true, both callbacks do nothing.
     */
    public boolean cancelled;

    public CancelableFontApplier(
            CancelableFontCallback.ApplyFont applyFont, Typeface typeface) {

        this.typeface = typeface;
        this.applyFont = applyFont;

    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            applyFont.apply(this.typeface);
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        if (!cancelled) {
            applyFont.apply(typeface);
        }
    }
}
