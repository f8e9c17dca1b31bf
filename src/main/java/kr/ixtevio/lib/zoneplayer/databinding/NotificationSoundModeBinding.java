/*
 * Binds the notification layout: a LinearLayout root with two inner containers, a title text view
 * and two image views, for close and play-pause. inflate builds R.layout.notification_sound_mode
 * and hands the root to bind. bind looks up all five children in order and builds the binding, or
 * throws naming the first absent ID. The public final fields let callers set the title and icons
 * once bound.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class NotificationSoundModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Inner container; both containers are LinearLayouts and are cast as such in bind.
   */
  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final LinearLayout layoutNotificationIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * The close and play-pause controls are typed ImageView, so views with these IDs must be
   * ImageViews or the casts in bind fail.
   */
  @NonNull
  public final ImageView viewClose;

  @NonNull
  public final ImageView viewPlayPause;

  private NotificationSoundModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutNotificationIcon,
      @NonNull TextView tvTitle, @NonNull ImageView viewClose, @NonNull ImageView viewPlayPause) {
    this.rootView = rootView;
    this.layoutButton = layoutButton;
    this.layoutNotificationIcon = layoutNotificationIcon;
    this.tvTitle = tvTitle;
    this.viewClose = viewClose;
    this.viewPlayPause = viewPlayPause;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSoundModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSoundModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root even when a parent is given; the
    // parent then only shapes the layout params.
    View root = inflater.inflate(R.layout.notification_sound_mode, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSoundModeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so leaving the block early leaves id on the view that
    // was not found.
    missingId: {
      id = R.id.layout_button;
      LinearLayout layoutButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layout_notification_icon;
      LinearLayout layoutNotificationIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNotificationIcon == null) {
        break missingId;
      }

      // The title is checked after both containers; if tv_title and view_close are both absent,
      // only tv_title is reported.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_close;
      ImageView viewClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_play_pause;
      ImageView viewPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewPlayPause == null) {
        break missingId;
      }

      // All five children exist; the root is cast to LinearLayout.
      return new NotificationSoundModeBinding((LinearLayout) rootView, layoutButton,
          layoutNotificationIcon, tvTitle, viewClose, viewPlayPause);
    }
    // The message carries the full resource name, for example package:id/view_play_pause when that
    // image was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
