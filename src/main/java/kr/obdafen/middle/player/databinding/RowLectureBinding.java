/*
 * Binds the row_lecture layout, a RelativeLayout row with a delete checkbox, a circular progress
 * with a pause/resume icon, a contents container and three text views. inflate produces the view
 * tree, and bind walks eight required child ids in order. It builds the object only when each one
 * is found and otherwise throws with the missing id's name. The resulting public fields are final
 * references into that one tree, and rowLecture is the root itself.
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

public final class RowLectureBinding implements ViewBinding {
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
  public final LinearLayout layoutLectureContents;

  /**
   * Not looked up by id; bind assigns the cast root here, so it equals rootView.
   */
  @NonNull
  public final RelativeLayout rowLecture;

  @NonNull
  public final TextView tvDurationEndTime;

  @NonNull
  public final TextView tvLectureName;

  @NonNull
  public final TextView tvStudyDay;

  private RowLectureBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatCheckBox cbDelete,
      @NonNull CircleProgressbar circularProgress, @NonNull ImageView ivPauseResume,
      @NonNull RelativeLayout layoutCircleProgress, @NonNull LinearLayout layoutLectureContents,
      @NonNull RelativeLayout rowLecture, @NonNull TextView tvDurationEndTime,
      @NonNull TextView tvLectureName, @NonNull TextView tvStudyDay) {
    this.rootView = rootView;
    this.cbDelete = cbDelete;
    this.circularProgress = circularProgress;
    this.ivPauseResume = ivPauseResume;
    this.layoutCircleProgress = layoutCircleProgress;
    this.layoutLectureContents = layoutLectureContents;
    this.rowLecture = rowLecture;
    this.tvDurationEndTime = tvDurationEndTime;
    this.tvLectureName = tvLectureName;
    this.tvStudyDay = tvStudyDay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attaching; the root then carries no layout params
   * from a parent.
   */
  @NonNull
  public static RowLectureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on: attaching happens through addView as a separate step
    // after inflation, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_lecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLectureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the error.
    int id;
    // Each check overwrites id before its lookup, so breaking out leaves id on the exact child
    // that was null; with the checkbox absent, for instance, id is R.id.cb_delete and nothing else
    // is searched.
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

      id = R.id.layout_lecture_contents;
      LinearLayout layoutLectureContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutLectureContents == null) {
        break missingId;
      }

      // Requires the bound view to be a RelativeLayout; otherwise a ClassCastException is thrown
      // here instead of the missing-view error.
      RelativeLayout rowLecture = (RelativeLayout) rootView;

      id = R.id.tv_duration_end_time;
      TextView tvDurationEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationEndTime == null) {
        break missingId;
      }

      id = R.id.tv_lecture_name;
      TextView tvLectureName = ViewBindings.findChildViewById(rootView, id);
      if (tvLectureName == null) {
        break missingId;
      }

      id = R.id.tv_study_day;
      TextView tvStudyDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyDay == null) {
        break missingId;
      }

      return new RowLectureBinding((RelativeLayout) rootView, cbDelete, circularProgress,
          ivPauseResume, layoutCircleProgress, layoutLectureContents, rowLecture, tvDurationEndTime,
          tvLectureName, tvStudyDay);
    }
    // Only runs after a break; the thrown type is NullPointerException, which is what callers
    // catching bind failures must expect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
