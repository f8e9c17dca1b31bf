/*
 * Binds the row_course_title layout: a back icon, a contents container and three text views, all
 * under a RelativeLayout root. inflate builds the view tree and passes it to bind, which checks
 * each required child by id and throws naming the first one that is absent. A successful bind
 * leaves every field non-null and tied to the same tree.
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

public final class RowCourseTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCourseBack;

  @NonNull
  public final LinearLayout layoutCourseContents;

  /**
   * Alias of the root view, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout rowCourse;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTeacher;

  private RowCourseTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCourseBack,
      @NonNull LinearLayout layoutCourseContents, @NonNull RelativeLayout rowCourse,
      @NonNull TextView tvCourseName, @NonNull TextView tvSubject, @NonNull TextView tvTeacher) {
    this.rootView = rootView;
    this.ivCourseBack = ivCourseBack;
    this.layoutCourseContents = layoutCourseContents;
    this.rowCourse = rowCourse;
    this.tvCourseName = tvCourseName;
    this.tvSubject = tvSubject;
    this.tvTeacher = tvTeacher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCourseTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate lets it supply layout params while the false flag defers attaching;
   * with attachToParent true the parent must not be null, since addView is called on it.
   */
  @NonNull
  public static RowCourseTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_course_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCourseTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the error.
    int id;
    // Five children are looked up in order: iv_course_back, layout_course_contents,
    // tv_course_name, tv_subject, tv_teacher; a null result jumps past the return with id naming
    // the missing view.
    missingId: {
      id = R.id.iv_course_back;
      ImageView ivCourseBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseBack == null) {
        break missingId;
      }

      id = R.id.layout_course_contents;
      LinearLayout layoutCourseContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseContents == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      RelativeLayout rowCourse = (RelativeLayout) rootView;

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tv_teacher;
      TextView tvTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacher == null) {
        break missingId;
      }

      return new RowCourseTitleBinding((RelativeLayout) rootView, ivCourseBack,
          layoutCourseContents, rowCourse, tvCourseName, tvSubject, tvTeacher);
    }
    // Reached only after a break, so id here is always the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
