/*
 * Adapts a resources-level font callback to a FontCallback and records the outcome on a shared
 * FontBuilder. On success the builder's font is rebuilt with the builder's textStyle and marked
 * resolved before the callback gets it, always reported as not synchronous. On failure only the
 * resolved flag is set before the reason is passed on.
 */
package app.font;

import app.callback.FontCallback;

import app.res.ResourcesFontCallback;

import android.graphics.Typeface;

public final class FontRetrievalCallback extends ResourcesFontCallback {
    public final FontBuilder fontBuilder;
    public final FontCallback callback;

    public FontRetrievalCallback(FontBuilder fontBuilder, FontCallback callback) {
        this.fontBuilder = fontBuilder;
        this.callback = callback;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        fontBuilder.font = Typeface.create(typeface, fontBuilder.textStyle);
        fontBuilder.fontResolved = true;
        callback.onFontRetrieved(fontBuilder.font, false);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        fontBuilder.fontResolved = true;
        callback.onFontRetrievalFailed(reason);
    }
}
