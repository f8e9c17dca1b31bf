/*
 * Holds typed references to the views of the help screen: a RelativeLayout root with a close
 * button, a scroll view, a body container and five images. The inflate methods build
 * R.layout.layout_help and pass its root to bind. bind looks up each required child by ID and
 * either returns a binding holding all of them or throws when one is absent. Every reference is
 * final and set once by the private constructor, so instances come only from inflate or bind.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class LayoutHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView helpLayoutCloseBtn;

  @NonNull
  public final LinearLayout layoutHelpBody;

  @NonNull
  public final ImageView layoutHelpImage1;

  @NonNull
  public final ImageView layoutHelpImage2;

  @NonNull
  public final ImageView layoutHelpImage3;

  @NonNull
  public final ImageView layoutHelpImage4;

  @NonNull
  public final ImageView layoutHelpImage5;

  @NonNull
  public final ScrollView layoutHelpScroll;

  /**
   * Private so that an instance exists only after bind has found every view non-null.
   */
  private LayoutHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView helpLayoutCloseBtn, @NonNull LinearLayout layoutHelpBody,
      @NonNull ImageView layoutHelpImage1, @NonNull ImageView layoutHelpImage2,
      @NonNull ImageView layoutHelpImage3, @NonNull ImageView layoutHelpImage4,
      @NonNull ImageView layoutHelpImage5, @NonNull ScrollView layoutHelpScroll) {
    this.rootView = rootView;
    this.helpLayoutCloseBtn = helpLayoutCloseBtn;
    this.layoutHelpBody = layoutHelpBody;
    this.layoutHelpImage1 = layoutHelpImage1;
    this.layoutHelpImage2 = layoutHelpImage2;
    this.layoutHelpImage3 = layoutHelpImage3;
    this.layoutHelpImage4 = layoutHelpImage4;
    this.layoutHelpImage5 = layoutHelpImage5;
    this.layoutHelpScroll = layoutHelpScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching keeps the return value as the inflated root rather than
    // the parent, while a non-null parent still supplies layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_help, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; the view is added before bind runs, so
      // binding sees the attached hierarchy.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHelpBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup leave early; id always holds the ID of the lookup that
    // failed, which the code after the block turns into a name.
    missingId: {
      id = R.id.help_layout_close_btn;
      // Lookups run in field order and the first missing view stops the search, so only that one
      // is reported even if several are absent.
      ImageView helpLayoutCloseBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpLayoutCloseBtn == null) {
        break missingId;
      }

      id = R.id.layout_help_body;
      LinearLayout layoutHelpBody = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpBody == null) {
        break missingId;
      }

      id = R.id.layout_help_image1;
      ImageView layoutHelpImage1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpImage1 == null) {
        break missingId;
      }

      id = R.id.layout_help_image2;
      ImageView layoutHelpImage2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpImage2 == null) {
        break missingId;
      }

      id = R.id.layout_help_image3;
      ImageView layoutHelpImage3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpImage3 == null) {
        break missingId;
      }

      id = R.id.layout_help_image4;
      ImageView layoutHelpImage4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpImage4 == null) {
        break missingId;
      }

      id = R.id.layout_help_image5;
      ImageView layoutHelpImage5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpImage5 == null) {
        break missingId;
      }

      id = R.id.layout_help_scroll;
      ScrollView layoutHelpScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelpScroll == null) {
        break missingId;
      }

      // Reached only when all eight children were found; the cast expects a RelativeLayout root
      // and throws ClassCastException otherwise.
      return new LayoutHelpBinding((RelativeLayout) rootView, helpLayoutCloseBtn, layoutHelpBody,
          layoutHelpImage1, layoutHelpImage2, layoutHelpImage3, layoutHelpImage4, layoutHelpImage5,
          layoutHelpScroll);
    }
    // getResourceName returns the full name, for example package:id/layout_help_body when the body
    // container was missing, so the message names the exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
