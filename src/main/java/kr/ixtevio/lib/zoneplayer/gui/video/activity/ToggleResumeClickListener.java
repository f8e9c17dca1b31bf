/*
 * Click listener for the cancel button of the skip dialogs. It hands the play state recorded
 * before the dialog opened back to the listener that built it, so that listener can resume
 * playback.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.view.View;


import dialog.DialogBuilder;

public final class ToggleResumeClickListener implements DialogBuilder.OnClickListener {
   public final int kind;
   public final View.OnClickListener listener;
   public final boolean wasPlaying;

   public ToggleResumeClickListener(View.OnClickListener listener, boolean wasPlaying, int kind) {
      this.kind = kind;
      this.listener = listener;
      this.wasPlaying = wasPlaying;
   }

   @Override
   public final void onClick(DialogBuilder dialog) {
      // Kind 0 casts listener to Yesterday2Activity$21 and any other value casts it to
      // Yesterday2Activity$22. The listener passed in must match its kind, or the cast throws
      // ClassCastException.
      switch(this.kind) {
      case 0:
         Yesterday2Activity$21.runResumeIfPlaying((Yesterday2Activity$21)this.listener, this.wasPlaying, dialog);
         return;
      default:
         Yesterday2Activity$22.runResumeIfPlaying((Yesterday2Activity$22)this.listener, this.wasPlaying, dialog);
      }
   }
}
