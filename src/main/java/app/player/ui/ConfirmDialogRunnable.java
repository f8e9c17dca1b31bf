/*
 * Shows a confirmation dialog when run. Confirming asks the host to check the network and start
 * the download; cancelling does nothing. The host activity must be a MainActivity, because the
 * positive action casts to it.
 */
package app.player.ui;

import host.HostActivity;
import kr.obdafen.middle.player.MainActivity;

import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;

public final class ConfirmDialogRunnable implements Runnable {

  public ConfirmDialogRunnable(String playData, HostActivity context) {
    this.context = context;
    this.playData = playData;
  }

  public final HostActivity context;
  public final java.lang.String playData;

  @Override
  public final void run()
  {
    android.content.Context c= this.context;
    PlayerSolahDialog.create(c).setMessage(c.getString(2131886272)).setPositiveButton(c.getString(2131886640), dialog -> ((MainActivity) context).checkNetworkAndDownload()).setNegativeButton(c.getString(2131886138), dialog -> { }).build().show();
 }
}
