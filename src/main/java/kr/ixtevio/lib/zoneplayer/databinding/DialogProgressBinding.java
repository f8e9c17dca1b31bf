/*
 * Binds the dialog_progress layout, exposing an ImageView and two TextViews under a LinearLayout
 * root. Callers inflate through either overload, and both end in bind. It checks the image, then
 * the current text, then the seek text, and returns a complete binding or throws with the name of
 * the first view not found.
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

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView durationImageTip;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvSeek;

  /**
   * Private so the only way to get an instance is through bind, which guarantees every argument is
   * non-null.
   */
  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull ImageView durationImageTip,
      @NonNull TextView tvCurrent, @NonNull TextView tvSeek) {
    this.rootView = rootView;
    this.durationImageTip = durationImageTip;
    this.tvCurrent = tvCurrent;
    this.tvSeek = tvSeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the returned root is detached and carries no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out jumps straight to the throw, with id set to whichever lookup came back null.
    // For example, if tv_seek is absent, the image and current text are found first and the
    // message names tv_seek.
    missingId: {
      id = R.id.duration_image_tip;
      ImageView durationImageTip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (durationImageTip == null) {
        break missingId;
      }
      id = R.id.tv_current;
      TextView tvCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }
      id = R.id.tv_seek;
      TextView tvSeek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSeek == null) {
        break missingId;
      }
      return new DialogProgressBinding((LinearLayout) rootView, durationImageTip, tvCurrent, tvSeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
