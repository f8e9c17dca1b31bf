/*
 * Hides the lecture toast container held by the shared FragmentEntry. It runs after a delay and
 * from the close button. When the activity is gone, nothing happens.
 */
package app.player.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import lookup.FragmentEntry;

public final class LectureToastHideRunnable implements Runnable {
  public final FragmentEntry holder;
  
  public LectureToastHideRunnable(FragmentEntry holder) {
    this.holder = holder;
  }
  
  @Override
  public final void run() {
    FragmentEntry holder = this.holder;
    AppCompatActivity activity = holder.activity;
    LinearLayout toast_parent_layout;

    if(activity != null) {
      // The lookup result is cached in the holder, so later runs and LectureToastRunnable share
      // the same container; if the layout lacks it, the toast is simply left as is.
      if(holder.toastLayout == null) {
        holder.toastLayout = (LinearLayout) activity.findViewById(2131362040);
      }
      if(holder.toastLayout != null) {
        toast_parent_layout = holder.toastLayout;
      } else {
        toast_parent_layout = null;
      }
      if(toast_parent_layout != null) {
        toast_parent_layout.setVisibility(View.GONE);
      }
    }
  }
}
