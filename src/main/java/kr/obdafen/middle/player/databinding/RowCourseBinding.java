/*
 * Holds typed references to the views of the row_course layout, so callers can reach the delete
 * checkbox, circular progress, pause/resume icon and text fields without their own findViewById
 * calls. Either inflate creates the layout and hands it to bind, or bind is given a view that is
 * already inflated. bind resolves each required child by id and builds the object only when all of
 * them are found. Once built, every public field is final and points into the same view tree that
 * getRoot returns.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import kr.obdafen.middle.player.R;

public final class RowCourseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbDelete;

  @NonNull
  public final CircleProgressbar circularProgress;

  @NonNull
  public final ImageView ivPauseResume;

  @NonNull
  public final RelativeLayout layoutCircleProgress;

  @NonNull
  public final LinearLayout layoutCourseContents;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rowCourse;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTeacher;

  private RowCourseBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatCheckBox cbDelete,
      @NonNull CircleProgressbar circularProgress, @NonNull ImageView ivPauseResume,
      @NonNull RelativeLayout layoutCircleProgress, @NonNull LinearLayout layoutCourseContents,
      @NonNull RelativeLayout rowCourse, @NonNull TextView tvCourseName,
      @NonNull TextView tvEndTime, @NonNull TextView tvSubject, @NonNull TextView tvTeacher) {
    this.rootView = rootView;
    this.cbDelete = cbDelete;
    this.circularProgress = circularProgress;
    this.ivPauseResume = ivPauseResume;
    this.layoutCircleProgress = layoutCircleProgress;
    this.layoutCourseContents = layoutCourseContents;
    this.rowCourse = rowCourse;
    this.tvCourseName = tvCourseName;
    this.tvEndTime = tvEndTime;
    this.tvSubject = tvSubject;
    this.tvTeacher = tvTeacher;
  }

  /**
   * Returns the top RelativeLayout of the row, the view to place in a list or container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static RowCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so a given parent only supplies layout params; attaching is
    // done by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child view throws instead of leaving a null field, so callers can use every field
   * without null checks.
   */
  @NonNull
  public static RowCourseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the error.
    int id;
    // Lookups run in field order, and the first one that returns null breaks out with id still set
    // to it; for example, if cb_delete is found but circular_progress is not, id is
    // R.id.circular_progress and the later lookups never run.
    missingId: {
      id = R.id.cb_delete;
      AppCompatCheckBox cbDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbDelete == null) {
        break missingId;
      }

      id = R.id.circular_progress;
      CircleProgressbar circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.iv_pause_resume;
      ImageView ivPauseResume = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseResume == null) {
        break missingId;
      }

      id = R.id.layout_circle_progress;
      RelativeLayout layoutCircleProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutCircleProgress == null) {
        break missingId;
      }

      id = R.id.layout_course_contents;
      LinearLayout layoutCourseContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseContents == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // object is built.
      RelativeLayout rowCourse = (RelativeLayout) rootView;

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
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

      return new RowCourseBinding((RelativeLayout) rootView, cbDelete, circularProgress,
          ivPauseResume, layoutCircleProgress, layoutCourseContents, rowCourse, tvCourseName,
          tvEndTime, tvSubject, tvTeacher);
    }
    // getResourceName turns the int id into its readable resource name for the message; the
    // exception is a NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
