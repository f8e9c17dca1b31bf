/*
 * Wraps the view tree of the fragment_box layout and exposes a RecyclerView and a LinearLayout as
 * final fields beside the root LinearLayout. inflate builds the tree from R.layout.fragment_box
 * and hands the root to bind, which looks up both children by id and throws a NullPointerException
 * naming the first one not found.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Holds direct references to the views of fragment_box.xml.
 */
public final class FragmentBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCourse;

  /**
   * Typed LinearLayout, so the view with id tv_no_contents must be a LinearLayout or subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout tvNoContents;

  private FragmentBoxBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCourse,
      @NonNull LinearLayout tvNoContents) {
    this.rootView = rootView;
    this.rvCourse = rvCourse;
    this.tvNoContents = tvNoContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the root itself; attachment happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_course;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.tv_no_contents;
      LinearLayout tvNoContents = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContents == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new FragmentBoxBinding((LinearLayout) rootView, rvCourse, tvNoContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
