/*
 * Binds the dialog_brightness layout: a LinearLayout root holding an ImageView, a ProgressBar and
 * a TextView, exposed as public final fields. Inflation always goes through bind, which resolves
 * the three views in a fixed order and either builds the binding or throws before any instance
 * exists.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class DialogBrightnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brightnessImageTip;

  @NonNull
  public final ProgressBar brightnessProgressbar;

  @NonNull
  public final TextView tvBrightness;

  private DialogBrightnessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView brightnessImageTip, @NonNull ProgressBar brightnessProgressbar,
      @NonNull TextView tvBrightness) {
    this.rootView = rootView;
    this.brightnessImageTip = brightnessImageTip;
    this.brightnessProgressbar = brightnessProgressbar;
    this.tvBrightness = tvBrightness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout parameters from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrightnessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id still holding the id that failed, skipping the return and
    // reaching the throw below. The lookups run image, then progress bar, then text, so if both
    // the image and the text are missing only the image id is reported.
    missingId: {
      id = R.id.brightness_image_tip;
      ImageView brightnessImageTip = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessImageTip == null) {
        break missingId;
      }
      id = R.id.brightness_progressbar;
      ProgressBar brightnessProgressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgressbar == null) {
        break missingId;
      }
      id = R.id.tv_brightness;
      TextView tvBrightness = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBrightness == null) {
        break missingId;
      }
      // The root cast assumes the layout's top element is a LinearLayout; any other type fails
      // here with a ClassCastException.
      return new DialogBrightnessBinding((LinearLayout) rootView, brightnessImageTip,
          brightnessProgressbar, tvBrightness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
