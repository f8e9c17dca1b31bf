/*
 * Connects the next-skip confirmation dialog to its owning click listener: the button click starts
 * the next player and dismissal closes the network dialog, both through static entry points on
 * Yesterday2Activity$22.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;


import dialog.DialogBuilder;

public final class NextSkipDialogListener implements DialogBuilder.OnClickListener, DialogBuilder.OnDismissListener {
   /**
    * Click handler that built the dialog and owns the private methods being reached.
    */
   public final Yesterday2Activity$22 listener;

   public NextSkipDialogListener(Yesterday2Activity$22 listener) {
      this.listener = listener;
   }

   @Override
   public void onDismiss(DialogBuilder dialog) {
      Yesterday2Activity$22.runCloseNetworkDialog(this.listener, dialog);
   }

   @Override
   public void onClick(DialogBuilder dialog) {
      Yesterday2Activity$22.runStartNextPlayer(this.listener, dialog);
   }
}
