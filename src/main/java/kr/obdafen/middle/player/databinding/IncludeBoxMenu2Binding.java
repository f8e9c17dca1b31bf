/*
 * Wraps one inflated copy of the include_box_menu_2 layout and holds typed references to its
 * eighteen views with ids, plus its LinearLayout root. Both inflate overloads end in bind, which
 * looks up every id under the root before it builds the object. A binding therefore exists only
 * when all eighteen views were found. The fields are final and set once in the private
 * constructor, so callers read views straight from the fields instead of searching the hierarchy
 * again.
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

public final class IncludeBoxMenu2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, private and exposed only through getRoot; bind casts it to
   * LinearLayout, so a root of another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field points into the same hierarchy as rootView, is assigned once, and is
   * non-null because bind checks it before construction.
   */
  @NonNull
  public final ImageView ivOrderDownload;

  @NonNull
  public final ImageView ivOrderLecture;

  @NonNull
  public final ImageView ivOrderStudyDay;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final RelativeLayout layoutEdit;

  @NonNull
  public final LinearLayout layoutOrder;

  @NonNull
  public final LinearLayout layoutOrderDownload;

  @NonNull
  public final LinearLayout layoutOrderLecture;

  @NonNull
  public final LinearLayout layoutOrderStudyDay;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDummy;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final TextView tvOrderDownload;

  @NonNull
  public final TextView tvOrderLecture;

  @NonNull
  public final TextView tvOrderStudyDay;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private IncludeBoxMenu2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivOrderDownload,
      @NonNull ImageView ivOrderLecture, @NonNull ImageView ivOrderStudyDay,
      @NonNull ImageView ivSelectAll, @NonNull RelativeLayout layoutEdit,
      @NonNull LinearLayout layoutOrder, @NonNull LinearLayout layoutOrderDownload,
      @NonNull LinearLayout layoutOrderLecture, @NonNull LinearLayout layoutOrderStudyDay,
      @NonNull RelativeLayout layoutTitle, @NonNull TextView tvComplete, @NonNull TextView tvDelete,
      @NonNull TextView tvDummy, @NonNull TextView tvEdit, @NonNull TextView tvEditTitle,
      @NonNull TextView tvOrderDownload, @NonNull TextView tvOrderLecture,
      @NonNull TextView tvOrderStudyDay) {
    this.rootView = rootView;
    this.ivOrderDownload = ivOrderDownload;
    this.ivOrderLecture = ivOrderLecture;
    this.ivOrderStudyDay = ivOrderStudyDay;
    this.ivSelectAll = ivSelectAll;
    this.layoutEdit = layoutEdit;
    this.layoutOrder = layoutOrder;
    this.layoutOrderDownload = layoutOrderDownload;
    this.layoutOrderLecture = layoutOrderLecture;
    this.layoutOrderStudyDay = layoutOrderStudyDay;
    this.layoutTitle = layoutTitle;
    this.tvComplete = tvComplete;
    this.tvDelete = tvDelete;
    this.tvDummy = tvDummy;
    this.tvEdit = tvEdit;
    this.tvEditTitle = tvEditTitle;
    this.tvOrderDownload = tvOrderDownload;
    this.tvOrderLecture = tvOrderLecture;
    this.tvOrderStudyDay = tvOrderStudyDay;
  }

  /**
   * Returns the same LinearLayout that bind received, so callers can add or show the whole block
   * as one view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static IncludeBoxMenu2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, since parent.addView is
   * then called on it.
   */
  @NonNull
  public static IncludeBoxMenu2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that match
    // parent's type, while the adding itself is left to the check below.
    View root = inflater.inflate(R.layout.include_box_menu_2, parent, false);
    // The root is added before bind runs, so if a view is missing the root is already attached
    // when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a hierarchy inflated elsewhere; rootView must be a LinearLayout whose
   * descendants carry all eighteen ids.
   */
  @NonNull
  public static IncludeBoxMenu2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw below.
    int id;
    // The labeled block lets any failed lookup jump to the throw below with id still holding the
    // failing id; only a full pass reaches the return.
    missingId: {
      // id is set before each lookup, which is what makes the message name the right view. For
      // example, if tv_delete and tv_edit are both absent, the block exits at tv_delete and
      // tv_edit is never checked.
      id = R.id.iv_order_download;
      // findChildViewById searches below rootView and returns null when no view has the id. A view
      // of another class under the id instead raises ClassCastException on assignment.
      ImageView ivOrderDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDownload == null) {
        break missingId;
      }

      id = R.id.iv_order_lecture;
      ImageView ivOrderLecture = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderLecture == null) {
        break missingId;
      }

      id = R.id.iv_order_study_day;
      ImageView ivOrderStudyDay = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderStudyDay == null) {
        break missingId;
      }

      id = R.id.iv_select_all;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      RelativeLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_order;
      LinearLayout layoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrder == null) {
        break missingId;
      }

      id = R.id.layout_order_download;
      LinearLayout layoutOrderDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderDownload == null) {
        break missingId;
      }

      id = R.id.layout_order_lecture;
      LinearLayout layoutOrderLecture = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderLecture == null) {
        break missingId;
      }

      id = R.id.layout_order_study_day;
      LinearLayout layoutOrderStudyDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderStudyDay == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_dummy;
      TextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_edit_title;
      TextView tvEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_download;
      TextView tvOrderDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDownload == null) {
        break missingId;
      }

      id = R.id.tv_order_lecture;
      TextView tvOrderLecture = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderLecture == null) {
        break missingId;
      }

      id = R.id.tv_order_study_day;
      TextView tvOrderStudyDay = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStudyDay == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind is given a root of a different
      // type.
      return new IncludeBoxMenu2Binding((LinearLayout) rootView, ivOrderDownload, ivOrderLecture,
          ivOrderStudyDay, ivSelectAll, layoutEdit, layoutOrder, layoutOrderDownload,
          layoutOrderLecture, layoutOrderStudyDay, layoutTitle, tvComplete, tvDelete, tvDummy,
          tvEdit, tvEditTitle, tvOrderDownload, tvOrderLecture, tvOrderStudyDay);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException rather than returned as null, so callers
    // never receive a half-built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
