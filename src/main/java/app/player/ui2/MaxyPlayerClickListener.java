/*
 * Routes clicks on player controls to MaxyPlayerActivity, with the action for each listener chosen
 * by the index given at construction. Indices 0, 1 and 2 each open a different web module of the
 * activity, hide the overlay when the activity's check reports it showing, and hide a subtitle
 * stroke text view when one is returned. Any other index toggles closed captions.
 */
package app.player.ui2;

import android.view.View;

import kr.obdafen.middle.player.zoneplayer.MaxyPlayerActivity;

public final class MaxyPlayerClickListener implements View.OnClickListener {
    public final MaxyPlayerActivity activity;
    /**
     * Fixed at construction: 0, 1 and 2 each pick a web module, and every other value, negative
     * ones included, goes to the caption toggle.
     */
    public final int index;



    public MaxyPlayerClickListener(MaxyPlayerActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                MaxyPlayerActivity maxyPlayerActivity = this.activity;
                MaxyPlayerActivity.getBookmarkWebMod2(maxyPlayerActivity).open();
                if (MaxyPlayerActivity.isShowing(maxyPlayerActivity)) {
                    maxyPlayerActivity.hideOverlay();
                }
                if (MaxyPlayerActivity.getSubtitleModThird(maxyPlayerActivity).getStrokeTextView() != null) {
                    // GONE removes the subtitle text from layout while the web module is open, not
                    // just from view.
                    MaxyPlayerActivity.getSubtitleModFourth(maxyPlayerActivity).getStrokeTextView().setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                MaxyPlayerActivity maxyPlayerActivity2 = this.activity;
                MaxyPlayerActivity.getIndexWebMod(maxyPlayerActivity2).open();
                if (MaxyPlayerActivity.isShowingOverlay(maxyPlayerActivity2)) {
                    maxyPlayerActivity2.hideOverlay();
                }
                if (MaxyPlayerActivity.getSubtitleModFifth(maxyPlayerActivity2).getStrokeTextView() != null) {
                    MaxyPlayerActivity.getSubtitleModSixth(maxyPlayerActivity2).getStrokeTextView().setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                MaxyPlayerActivity maxyPlayerActivity3 = this.activity;
                MaxyPlayerActivity.getLectureWebMod(maxyPlayerActivity3).open();
                if (MaxyPlayerActivity.isShowingControls(maxyPlayerActivity3)) {
                    maxyPlayerActivity3.hideOverlay();
                }
                if (MaxyPlayerActivity.getSubtitleMod2(maxyPlayerActivity3).getStrokeTextView() != null) {
                    MaxyPlayerActivity.getSubtitleModSecond(maxyPlayerActivity3).getStrokeTextView().setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                MaxyPlayerActivity maxyPlayerActivity4 = this.activity;
                // Reads the current caption state and passes its negation, so each click flips
                // captions on or off.
                maxyPlayerActivity4.setClosedCaptionEnabled(!MaxyPlayerActivity.isClosedCaptionOn(maxyPlayerActivity4));
                return;
        }
    }

}
