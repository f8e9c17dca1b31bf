/*
 * Watches system UI visibility changes and shows the player overlay when the system bars reappear
 * while the overlay is hidden and the activity is not finishing.
 */
package kr.ixtevio.lib.zoneplayer.gui.video.activity;

import android.view.View;

class Yesterday2Activity$2 implements View.OnSystemUiVisibilityChangeListener {
   final Yesterday2Activity owner;

   public Yesterday2Activity$2(Yesterday2Activity activity) {
      this.owner = activity;
   }

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      // Acts only on a change from the last stored value, so repeated reports of the same
      // visibility are ignored.
      if(visibility != this.owner.mUiVisibility) {
         if(visibility == 0 && !this.owner.mShowing && !this.owner.isFinishing()) {
            this.owner.showOverlay(8000);
         }

         Yesterday2Activity activity = this.owner;
         // Stored even when no overlay is shown, so the next call compares against the latest
         // value.
         activity.mUiVisibility = visibility;
      }
   }
}
