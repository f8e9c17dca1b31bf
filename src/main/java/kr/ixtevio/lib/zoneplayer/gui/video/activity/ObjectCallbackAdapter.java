/*
 * One adapter that serves as a dialog click listener, a dialog dismiss listener and a player
 * receiver listener. It forwards each callback to a static method, after casting the stored target
 * to the type that callback expects.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.content.Intent;


import kr.ixtevio.lib.zoneplayer.service.receiver.PlayerReceiver;

import dialog.DialogBuilder;

public final class ObjectCallbackAdapter implements DialogBuilder.OnClickListener, DialogBuilder.OnDismissListener, PlayerReceiver.Listener {
   /**
    * Dialog callbacks cast this to Yesterday2Activity$21, and receiver callbacks cast it to
    * PlayerListener2Activity, so a target of any other type throws ClassCastException in that
    * callback.
    */
   public final Object target;

   public ObjectCallbackAdapter(Object target) {
      this.target = target;
   }

   @Override
   public void onDismiss(DialogBuilder dialog) {
      Yesterday2Activity$21.runCloseNetworkDialog((Yesterday2Activity$21)this.target, dialog);
   }

   @Override
   public void onClick(DialogBuilder dialog) {
      Yesterday2Activity$21.runSkipPrevious((Yesterday2Activity$21)this.target, dialog);
   }

   @Override
   public void onPlayerReceiver(Intent intent) {
      PlayerListener2Activity.dispatchPlayerReceiver((PlayerListener2Activity)this.target, intent);
   }
}
