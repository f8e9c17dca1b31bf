/*
 * Shows the lecture toast when the lecture toast setting is on. It inflates the toast view and
 * fills in title and message. Tapping the body opens the info URL and the close button hides the
 * toast. The view replaces whatever the shared container held, and the toast hides itself after
 * three seconds. The container is stored in FragmentEntry, so LectureToastHideRunnable hides the
 * same view.
 */
package app.player.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;


import lookup.FragmentEntry;

import host.HostActivity;

import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;


public final class LectureToastRunnable implements Runnable {
  public final HostActivity activity;
  public final FragmentEntry holder;
  public final String title;
  public final String message;
  public final String url;
  public final String data;
  
  public LectureToastRunnable(HostActivity activity, FragmentEntry holder, String title, String message, String url, String data) {
    this.activity = activity;
    this.holder = holder;
    this.title = title;
    this.message = message;
    this.url = url;
    this.data = data;
  }
  
  @Override
  public final void run() {
    // The activity field is used only for this setting check. Inflation and lookups below use the
    // holder's activity.
    if (ConfigurationManager.getLectureToast(activity)) {
      String title = this.title;
      String message = this.message;
      FragmentEntry holder = this.holder;
      HostActivity activity = holder.activity;
      LayoutInflater inflater = activity.getLayoutInflater();
      View view = inflater.inflate(2131558456, null);
      TextView titleView = (TextView) view.findViewById(2131362816);
      TextView messageView = (TextView) view.findViewById(2131362829);
      View ll_close = view.findViewById(2131362337);
      holder.closeButton = (ImageView) view.findViewById(2131362015);

      // This area opens the info screen rather than closing the toast; closing is left to the
      // separate close button.
      ll_close.setOnClickListener(new InfoUrlClickListener(holder, url, data));

      String decodedTitle;
      String decodedMessage;
      try {
        // title and message must be non-null. The bytes are decoded with the platform default
        // charset, which is UTF-8 on Android, so the text stays as given.
        byte[] bytes = title.getBytes("UTF-8");
        decodedTitle = new String(bytes);
        bytes = message.getBytes("UTF-8");
        decodedMessage = new String(bytes);
      } catch (UnsupportedEncodingException e) {
        throw new RuntimeException(e);
      }

      titleView.setText(decodedTitle);
      messageView.setText(decodedMessage);
      // The container must exist in the activity's layout. It is looked up again on every run and
      // stored in the holder for the hide runnable.
      holder.toastLayout = (LinearLayout) activity.findViewById(2131362040);
      holder.closeButton.setOnClickListener(v -> new LectureToastHideRunnable(holder).run());
      // Clearing first makes a repeated toast replace the previous one instead of stacking under
      // it.
      holder.toastLayout.removeAllViews();
      holder.toastLayout.addView(view);
      holder.toastLayout.setVisibility(View.VISIBLE);
      holder.toastLayout.bringToFront();
      holder.toastLayout.invalidate();
      holder.toastLayout.requestLayout();
      // Hides the toast 3000 ms after it appears.
      holder.toastLayout.postDelayed(new LectureToastHideRunnable(holder), 3000L);
    }
  }
}
