/*
 * Cancels the dialog whose button was pressed, whichever button it was, so its cancel handling
 * runs.
 */
package app.player.ui;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.cancel();
  }
}
