/*
 * Binds a layout whose RelativeLayout root holds a close button, a LinearLayout and two text
 * views. Both inflate overloads end in bind, which checks all four ids in order and either returns
 * a fully filled instance or throws a NullPointerException naming the first missing id.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

public final class CustomToastPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Unlike the root fields in the other two bindings, this is a child found by id, so it is a
   * separate view from rootView.
   */
  @NonNull
  public final LinearLayout layoutTostPlay;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvLectureName;

  private CustomToastPlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull LinearLayout layoutTostPlay, @NonNull TextView tvCourseName,
      @NonNull TextView tvLectureName) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.layoutTostPlay = layoutTostPlay;
    this.tvCourseName = tvCourseName;
    this.tvLectureName = tvLectureName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.custom_toast_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.layout_tost_play;
      // A missing or non-LinearLayout layout_tost_play stops the binding: null breaks to the error
      // path, while a view of another class throws a ClassCastException at this assignment.
      LinearLayout layoutTostPlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutTostPlay == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_lecture_name;
      TextView tvLectureName = ViewBindings.findChildViewById(rootView, id);
      if (tvLectureName == null) {
        break missingId;
      }

      // The cast here is the only check that the root is a RelativeLayout. It runs after all four
      // lookups, so a failed lookup is reported before a wrong root type.
      return new CustomToastPlayBinding((RelativeLayout) rootView, closeButton, layoutTostPlay,
          tvCourseName, tvLectureName);
    }
    // id keeps the value of the lookup that broke out, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
