/*
 * Applies a retrieved typeface to a TextPaint through the FontBuilder, then forwards the same
 * typeface and synchronous flag to the wrapped callback. Failures skip the paint update and pass
 * the reason straight through.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.callback.FontCallback;

public final class FontUpdateCallback
        extends FontCallback {
    public final FontBuilder builder;
    public final Context context;
    public final TextPaint paint;
    public final FontCallback callback;

    public FontUpdateCallback(
            FontBuilder builder,
            Context context,
            TextPaint paint,
            FontCallback callback) {
        this.builder = builder;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface retrievedFont, boolean fontResolvedSynchronously) {
        // The paint is updated first, so the wrapped callback runs only after applyTo has finished
        // with it.
        builder.applyTo(context, paint, retrievedFont);
        callback.onFontRetrieved(retrievedFont, fontResolvedSynchronously);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }
}
