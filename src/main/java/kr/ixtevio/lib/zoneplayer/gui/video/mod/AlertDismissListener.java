package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import pellabex.android.solah.DialogBuilder;

/**
 * Hands every dismissed dialog on to ignoreDialog.
 */
public final class AlertDismissListener implements DialogBuilder.OnDismissListener {
    @Override
    public final void onDismiss(dialogs.DialogHandle dialog) {
        AlertPlayMod$1$1.ignoreDialog(dialog);
    }
}
