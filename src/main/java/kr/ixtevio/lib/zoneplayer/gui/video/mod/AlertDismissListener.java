/*
 * Passes each dismissed dialog on to AlertPlayMod.ignoreDialog.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.mod;

import dialog.DialogBuilder;

public final class AlertDismissListener implements DialogBuilder.OnDismissListener {
    @Override
    public final void onDismiss(DialogBuilder dialog) {
        AlertPlayMod.ignoreDialog(dialog);
    }
}
