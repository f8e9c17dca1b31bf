/*
 * Binds the layout_splash_view layout: a RelativeLayout root holding two ImageViews, a
 * FrameLayout, a TextView and a CircleSwipeView, each found by id. Both inflate overloads end in
 * bind, which looks up the five ids in a fixed order and constructs the binding only when all are
 * present. A missing id raises a NullPointerException naming it. A view under an id with a
 * different class raises ClassCastException on assignment.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;
import kr.obdafen.middle.player.intro.CircleSwipeView;

public final class LayoutSplashViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView largeCircle;

  @NonNull
  public final FrameLayout layoutSplashCircle;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final ImageView viewSplashAnim;

  /**
   * Typed as CircleSwipeView, so the layout must place that class or a subclass under
   * view_splash_background.
   */
  @NonNull
  public final CircleSwipeView viewSplashBackground;

  private LayoutSplashViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView largeCircle,
      @NonNull FrameLayout layoutSplashCircle, @NonNull TextView tvCopyright,
      @NonNull ImageView viewSplashAnim, @NonNull CircleSwipeView viewSplashBackground) {
    this.rootView = rootView;
    this.largeCircle = largeCircle;
    this.layoutSplashCircle = layoutSplashCircle;
    this.tvCopyright = tvCopyright;
    this.viewSplashAnim = viewSplashAnim;
    this.viewSplashBackground = viewSplashBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSplashViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSplashViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true; otherwise it only supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_splash_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSplashViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw below.
    int id;
    missingId: {
      // id is set before every lookup so the throw below reports the first id that fails. For
      // example, if tv_copyright is missing, the block exits there and view_splash_anim is never
      // looked up.
      id = R.id.large_circle;
      ImageView largeCircle = ViewBindings.findChildViewById(rootView, id);
      if (largeCircle == null) {
        break missingId;
      }

      id = R.id.layout_splash_circle;
      FrameLayout layoutSplashCircle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplashCircle == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.view_splash_anim;
      ImageView viewSplashAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewSplashAnim == null) {
        break missingId;
      }

      id = R.id.view_splash_background;
      // The generic lookup result is cast to CircleSwipeView on assignment, so a plain View under
      // this id fails here rather than later.
      CircleSwipeView viewSplashBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSplashBackground == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new LayoutSplashViewBinding((RelativeLayout) rootView, largeCircle,
          layoutSplashCircle, tvCopyright, viewSplashAnim, viewSplashBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
