/*
 * Click handler for the guide's done button. It records that the guide was completed and then
 * tells the slide's listener to finish the guide.
 */
package kr.obdafen.middle.player.guide2;

import android.view.View;

import app.core.PreferenceStore;

public final class GuideDoneClickListener implements View.OnClickListener {
    public final Slide5 slide;

    public GuideDoneClickListener(Slide5 slide) {
        this.slide = slide;
    }

    @Override
    public final void onClick(View view) {
        Slide5 slide = this.slide;
        // The flag is written before the callback. Even when the listener is null, the click still
        // stores it.
        PreferenceStore.get(slide.getContext()).putBoolean("is-guide", true);
        PagerItemsClickListener listener = slide.pagerItemsClickListener;
        if (listener != null) {
            listener.onGuideFinished();
        }
    }
}
