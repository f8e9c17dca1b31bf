/*
 * Handles the skip-to-next click, mirroring the previous-skip listener with NEXT as the direction.
 * It saves the current play state and pauses, then either starts the next source straight away
 * when the auto-next setting is on, or shows a confirmation dialog. That dialog's ok button and
 * its dismissal both go through NextSkipDialogListener, to startNextPlayer and closeNetworkDialog.
 * Its cancel button goes through ToggleResumeClickListener with kind 1 to resumeIfPlaying. The
 * static run methods give those adapter classes access to the private handlers.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.view.View;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;

import dialog.DialogBuilder;

class Yesterday2Activity$22 implements View.OnClickListener {
   final Yesterday2Activity owner;

   public Yesterday2Activity$22(Yesterday2Activity activity) {
      this.owner = activity;
   }

   public static void runStartNextPlayer(Yesterday2Activity$22 listener, DialogBuilder dialog) {
      listener.startNextPlayer(dialog);
   }

   public static void runResumeIfPlaying(Yesterday2Activity$22 listener, boolean wasPlaying, DialogBuilder dialog) {
      listener.resumeIfPlaying(wasPlaying, dialog);
   }

   public static void runCloseNetworkDialog(Yesterday2Activity$22 listener, DialogBuilder dialog) {
      listener.closeNetworkDialog(dialog);
   }

   /**
    * Dismisses the dialog and stops the timer schedulers in CLOSE mode before the next source is
    * started.
    */
   private void startNextPlayer(DialogBuilder dialog) {
      dialog.dismiss();
      this.owner.stopAllTimerScheduler(LmsMode.CLOSE);
      (new PlayerStarter(this.owner.getActivity(), PlayerStarter.NextPreviousType.NEXT)).start();
   }

   /**
    * Restores playback only when it was playing at click time and player2 is non-null, then
    * dismisses the dialog in either case.
    */
   private void resumeIfPlaying(boolean wasPlaying, DialogBuilder dialog) {
      if(wasPlaying && this.owner.player2 != null) {
         this.owner.player2.play();
      }

      dialog.dismiss();
   }

   private void closeNetworkDialog(DialogBuilder dialog) {
      this.owner.closeDialogOfNetwork();
   }

   @Override
   public void onClick(View view) {
      // Captured before pausing, since pause would make isPlaying false and lose the state needed
      // on cancel.
      boolean wasPlaying = this.owner.player2.isPlaying();
      this.owner.player2.pause();
      if(PlayerSettings.instance().getAutoNextMediaSourceWithoutDialog()) {
         this.owner.stopAllTimerScheduler(LmsMode.CLOSE);
         (new PlayerStarter(this.owner.getActivity(), PlayerStarter.NextPreviousType.NEXT)).start();
      } else {
         // Kind 1 makes ToggleResumeClickListener cast back to this class. Passing kind 0 here
         // would cast to Yesterday2Activity$21 and throw.
         PlayerSolahDialog.create(this.owner.THIS).setMessage(this.owner.getString(R.string.dialog_message_skip_next)).setNeutralButton(this.owner.getString(R.string.ok), new NextSkipDialogListener(this)).setPositiveButton(this.owner.getString(R.string.cancel), new ToggleResumeClickListener(this, wasPlaying, 1)).setOnDismissListener(new NextSkipDialogListener(this)).show();
      }
   }
}
