/*
 * Provides typed access to the slide_3 layout, whose RelativeLayout root contains the required
 * image_slide view. Either inflate creates the layout and passes it on, or bind receives an
 * existing view; bind verifies the image and returns the binding or throws.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

public final class Slide3Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageSlide;

  /**
   * Points to the same view as rootView, assigned by casting the root in bind.
   */
  @NonNull
  public final RelativeLayout slideBackground;

  private Slide3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imageSlide,
      @NonNull RelativeLayout slideBackground) {
    this.rootView = rootView;
    this.imageSlide = imageSlide;
    this.slideBackground = slideBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Slide3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Slide3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.slide_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Slide3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_slide;
      // A null result here sends control past the return to the error path.
      ImageView imageSlide = ViewBindings.findChildViewById(rootView, id);
      if (imageSlide == null) {
        break missingId;
      }

      RelativeLayout slideBackground = (RelativeLayout) rootView;

      return new Slide3Binding((RelativeLayout) rootView, imageSlide, slideBackground);
    }
    // id still holds R.id.image_slide, which is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
