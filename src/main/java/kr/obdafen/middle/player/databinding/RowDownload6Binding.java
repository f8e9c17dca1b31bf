/*
 * Gives typed access to the row_download6 layout. Its root is a LinearLayout holding a circular
 * progress with a pause/resume icon, a linear progress bar and five text views. bind resolves all
 * nine children by id in a fixed order and constructs the object only if none is missing; inflate
 * creates the layout first and then calls bind. Unlike the RelativeLayout rows, no public field
 * aliases the root; only the private rootView returned by getRoot holds it.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import kr.obdafen.middle.player.R;

public final class RowDownload6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressbar circularProgress;

  @NonNull
  public final ImageView ivPauseResume;

  @NonNull
  public final RelativeLayout layoutCircleProgress;

  /**
   * A plain ProgressBar, separate from the CircleProgressbar above; bind requires both to exist in
   * the layout.
   */
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLectureSeqName;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRate;

  private RowDownload6Binding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressbar circularProgress, @NonNull ImageView ivPauseResume,
      @NonNull RelativeLayout layoutCircleProgress, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvCourseName, @NonNull TextView tvDate, @NonNull TextView tvLectureSeqName,
      @NonNull TextView tvProgress, @NonNull TextView tvRate) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.ivPauseResume = ivPauseResume;
    this.layoutCircleProgress = layoutCircleProgress;
    this.pbProgress = pbProgress;
    this.tvCourseName = tvCourseName;
    this.tvDate = tvDate;
    this.tvLectureSeqName = tvLectureSeqName;
    this.tvProgress = tvProgress;
    this.tvRate = tvRate;
  }

  /**
   * Returns the LinearLayout root, so callers get that type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDownload6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent but not attached, then added explicitly only when
   * attachToParent is true; a null parent with true would fail at addView.
   */
  @NonNull
  public static RowDownload6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_download6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDownload6Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the error.
    int id;
    // On success the labeled block returns and the code after it never runs. Any null lookup
    // breaks out with id holding that child's id; for example, a layout lacking tv_date stops at
    // the sixth check with id equal to R.id.tv_date.
    missingId: {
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

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_lecture_seq_name;
      TextView tvLectureSeqName = ViewBindings.findChildViewById(rootView, id);
      if (tvLectureSeqName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after all nine lookups have succeeded.
      return new RowDownload6Binding((LinearLayout) rootView, circularProgress, ivPauseResume,
          layoutCircleProgress, pbProgress, tvCourseName, tvDate, tvLectureSeqName, tvProgress,
          tvRate);
    }
    // Converts the failed id to its resource name so the exception message identifies the view,
    // not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
