/*
 * Binds a small layout with a LinearLayout root and two image views, one for fitting horizontally
 * and one for fitting vertically. inflate builds R.layout.layout_ratio and passes the root to
 * bind. bind finds both images by ID and returns the binding, or throws naming the first ID it
 * could not find.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class LayoutRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFitHorizontal;

  @NonNull
  public final ImageView ivFitVertical;

  private LayoutRatioBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFitHorizontal,
      @NonNull ImageView ivFitVertical) {
    this.rootView = rootView;
    this.ivFitHorizontal = ivFitHorizontal;
    this.ivFitVertical = ivFitVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is this layout's root; a given parent only supplies
    // layout params, and attaching follows only on request.
    View root = inflater.inflate(R.layout.layout_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRatioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_fit_horizontal;
      // The horizontal image is checked first, so if both are missing the error names
      // iv_fit_horizontal.
      ImageView ivFitHorizontal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFitHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_fit_vertical;
      ImageView ivFitVertical = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFitVertical == null) {
        break missingId;
      }

      // Both images were found; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LayoutRatioBinding((LinearLayout) rootView, ivFitHorizontal, ivFitVertical);
    }
    // id still holds the failed lookup, and getResourceName turns it into package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
