/*
 * Dialog click listener with an empty body, for buttons that need a listener but no action.
 */
package app.player.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
