/*
 * Click handler whose kind picks the action: kind 0 sends the task to the back, removes it from
 * recents and ends the process, and any other kind hides the activity's banner layout.
 */
package logviewer;

import android.view.View;

import kr.obdafen.middle.player.MainActivity;

public final class ExitOrHideClickListener implements View.OnClickListener {
    public final int kind; public final MainActivity activity;

    public ExitOrHideClickListener(final MainActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                activity.moveTaskToBack(true);
                activity.finishAndRemoveTask();
                // System.exit(0) ends the process, so the break after it is never reached.
                System.exit(0);
                break;
            }

            default: {
                activity.bannerLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
