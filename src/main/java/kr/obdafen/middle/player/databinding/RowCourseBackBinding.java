/*
 * Binds the row_course_back layout: a RelativeLayout root holding a CircleImageView, two
 * LinearLayouts and two TextViews. bind looks up five ids under the root. Unlike the lookups,
 * rowCourse is filled with the root itself, so rowCourse and getRoot return the same object. Any
 * missing id stops construction with a NullPointerException naming the first one not found.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.widget.CircleImageView;

public final class RowCourseBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivCourseThumb;

  @NonNull
  public final LinearLayout layoutCourseContents;

  @NonNull
  public final LinearLayout layoutCourseThumb;

  /**
   * Always the same object as rootView, since bind assigns it from the root instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout rowCourse;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvTeacher;

  private RowCourseBackBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivCourseThumb, @NonNull LinearLayout layoutCourseContents,
      @NonNull LinearLayout layoutCourseThumb, @NonNull RelativeLayout rowCourse,
      @NonNull TextView tvCourseName, @NonNull TextView tvTeacher) {
    this.rootView = rootView;
    this.ivCourseThumb = ivCourseThumb;
    this.layoutCourseContents = layoutCourseContents;
    this.layoutCourseThumb = layoutCourseThumb;
    this.rowCourse = rowCourse;
    this.tvCourseName = tvCourseName;
    this.tvTeacher = tvTeacher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCourseBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCourseBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.row_course_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCourseBackBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw below.
    int id;
    missingId: {
      // id is set before each lookup so the exception names the first absent view; for example,
      // with only layout_course_thumb missing, the message names layout_course_thumb.
      id = R.id.iv_course_thumb;
      CircleImageView ivCourseThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseThumb == null) {
        break missingId;
      }

      id = R.id.layout_course_contents;
      LinearLayout layoutCourseContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseContents == null) {
        break missingId;
      }

      id = R.id.layout_course_thumb;
      LinearLayout layoutCourseThumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseThumb == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and would not return the root, so the root
      // is cast and used directly. No null check or update of id is needed for it.
      RelativeLayout rowCourse = (RelativeLayout) rootView;

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_teacher;
      TextView tvTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacher == null) {
        break missingId;
      }

      // rootView is cast here and again for rowCourse above; the first cast to run throws
      // ClassCastException if the root is not a RelativeLayout.
      return new RowCourseBackBinding((RelativeLayout) rootView, ivCourseThumb,
          layoutCourseContents, layoutCourseThumb, rowCourse, tvCourseName, tvTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
