/*
 * Handles the skip-to-previous click: it records whether playback was running, pauses, then starts
 * the previous source at once when the setting allows it, or asks first in a dialog. In that
 * dialog, the ok button reaches skipPrevious through ObjectCallbackAdapter, and cancel reaches
 * resumeIfPlaying through ToggleResumeClickListener with kind 0. Dismissal reaches
 * closeNetworkDialog. The static run methods exist so these adapter classes can call the private
 * methods.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.view.View;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.gui.video.activity.v2.PlayerStarter;
import kr.ixtevio.lib.zoneplayer.service.dialog.PlayerSolahDialog;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.lms.LmsMode;

import dialog.DialogBuilder;

class Yesterday2Activity$21 implements View.OnClickListener {
   final Yesterday2Activity owner;

   public Yesterday2Activity$21(Yesterday2Activity activity) {
      this.owner = activity;
   }

   public static void runCloseNetworkDialog(Yesterday2Activity$21 listener, DialogBuilder dialog) { listener.closeNetworkDialog(dialog); }

   public static void runSkipPrevious(Yesterday2Activity$21 listener, DialogBuilder dialog) {
      listener.skipPrevious(dialog);
   }

   public static void runResumeIfPlaying(Yesterday2Activity$21 listener, boolean wasPlaying, DialogBuilder dialog) {
      listener.resumeIfPlaying(wasPlaying, dialog);
   }

   /**
    * Dismisses the dialog, stops the timer schedulers with LmsMode.CLOSE, then starts the previous
    * source. This is the same sequence as the direct path in onClick.
    */
   private void skipPrevious(DialogBuilder dialog) {
      dialog.dismiss();
      this.owner.stopAllTimerScheduler(LmsMode.CLOSE);
      (new PlayerStarter(this.owner.getActivity(), PlayerStarter.NextPreviousType.PREVIOUS)).start();
   }

   /**
    * Playback resumes only if it was running before the click and player2 still exists. The dialog
    * is dismissed either way.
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
      // Read before pause, because afterwards isPlaying would report false and the cancel path
      // could not restore playback.
      boolean wasPlaying = this.owner.player2.isPlaying();
      this.owner.player2.pause();
      if(PlayerSettings.instance().getAutoNextMediaSourceWithoutDialog()) {
         this.owner.stopAllTimerScheduler(LmsMode.CLOSE);
         (new PlayerStarter(this.owner.getActivity(), PlayerStarter.NextPreviousType.PREVIOUS)).start();
      } else {
         // The ok label sits on the neutral button and the cancel label on the positive button,
         // and the dismiss listener is a separate adapter instance over this same listener.
         PlayerSolahDialog.create(this.owner.THIS).setMessage(this.owner.getString(R.string.dialog_message_skip_prev)).setNeutralButton(this.owner.getString(R.string.ok), new ObjectCallbackAdapter(this)).setPositiveButton(this.owner.getString(R.string.cancel), new ToggleResumeClickListener(this, wasPlaying, 0)).setOnDismissListener(new ObjectCallbackAdapter(this)).show();
      }
   }
}
