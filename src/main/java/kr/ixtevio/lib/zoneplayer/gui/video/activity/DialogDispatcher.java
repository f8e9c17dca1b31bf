/*
 * Routes dialog button clicks and dismissals to static handlers on Yesterday2Activity, chosen by
 * an integer kind fixed at construction. The same instance can act as a click or a dismiss
 * listener, and each callback reads kind through its own switch, so one value can map to different
 * handlers in each. Kinds 2 to 6, 9 and 12 have dismiss handlers, and kinds 0, 1, 7, 8, 10, 11 and
 * 13 have click handlers. Any other value falls to the default branch of that switch.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;


import dialog.DialogBuilder;

public final class DialogDispatcher implements DialogBuilder.OnClickListener, DialogBuilder.OnDismissListener {
   /**
    * Selects the handler in both callbacks, and is set once by whoever builds the dialog.
    */
   public final int kind;
   public final Yesterday2Activity activity;

   public DialogDispatcher(Yesterday2Activity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogBuilder dialog) {
      // The default branch takes every kind not listed, including click kinds: an instance with
      // kind 0 used as a dismiss listener ends in closeNetworkDialogOnNotEnabled.
      switch(this.kind) {
      case 2:
         Yesterday2Activity.closeNetworkDialogOnWarning(this.activity, dialog);
         return;
      case 3:
         Yesterday2Activity.closeNetworkDialogOnEndLecture(this.activity, dialog);
         return;
      case 4:
         Yesterday2Activity.closeNetworkDialogOnPostExecuteData(this.activity, dialog);
         return;
      case 5:
         Yesterday2Activity.closeNetworkDialogOnPostExecuteError(this.activity, dialog);
         return;
      case 6:
         Yesterday2Activity.closeNetworkDialogOnEndReached(this.activity, dialog);
         return;
      case 9:
         Yesterday2Activity.closeNetworkDialogOnRetry(this.activity, dialog);
         return;
      case 12:
         Yesterday2Activity.closeNetworkDialogOnAirplaneMode(this.activity, dialog);
         return;
      default:
         Yesterday2Activity.closeNetworkDialogOnNotEnabled(this.activity, dialog);
      }
   }

   @Override
   public void onClick(DialogBuilder dialog) {
      // The default branch likewise takes dismiss kinds: kind 2 used as a click listener reaches
      // finishActivityOnNotEnabled.
      switch(this.kind) {
      case 0:
         Yesterday2Activity.restartPlayerStarterOfNetworkWarringOnWarning(this.activity, dialog);
         return;
      case 1:
         Yesterday2Activity.finishActivityOnWarning(this.activity, dialog);
         return;
      case 7:
         Yesterday2Activity.restartPlayerStarterOnRetry(this.activity, dialog);
         return;
      case 8:
         Yesterday2Activity.finishActivityOnRetry(this.activity, dialog);
         return;
      case 10:
         Yesterday2Activity.restartPlayerStarterOnAirplaneMode(this.activity, dialog);
         return;
      case 11:
         Yesterday2Activity.finishActivityOnAirplaneMode(this.activity, dialog);
         return;
      case 13:
         Yesterday2Activity.restartPlayerStarterOnNotEnabled(this.activity, dialog);
         return;
      default:
         Yesterday2Activity.finishActivityOnNotEnabled(this.activity, dialog);
      }
   }
}
