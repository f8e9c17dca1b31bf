/*
 * Binds a small layout made of a close button and two text views, with a RelativeLayout root. Both
 * inflate overloads end in bind, which checks the three child ids in order and either returns a
 * fully filled instance or throws a NullPointerException naming the first missing id.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

public final class CustomToastDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Same object as rootView, because bind takes it from the root by a cast, not by id.
   */
  @NonNull
  public final RelativeLayout layoutTostDownload;

  @NonNull
  public final TextView tvToastSub;

  @NonNull
  public final TextView tvToastTitle;

  private CustomToastDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull RelativeLayout layoutTostDownload,
      @NonNull TextView tvToastSub, @NonNull TextView tvToastTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.layoutTostDownload = layoutTostDownload;
    this.tvToastSub = tvToastSub;
    this.tvToastTitle = tvToastTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so attachToParent true requires a
    // non-null parent. If a later lookup fails, the root stays added.
    View root = inflater.inflate(R.layout.custom_toast_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since the child search does not match the root
      // itself. A root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout layoutTostDownload = (RelativeLayout) rootView;

      id = R.id.tv_toast_sub;
      TextView tvToastSub = ViewBindings.findChildViewById(rootView, id);
      if (tvToastSub == null) {
        break missingId;
      }

      id = R.id.tv_toast_title;
      TextView tvToastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToastTitle == null) {
        break missingId;
      }

      return new CustomToastDownloadBinding((RelativeLayout) rootView, closeButton,
          layoutTostDownload, tvToastSub, tvToastTitle);
    }
    // After a break, id holds the first missing view's id. It is converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
