/*
 * Binds the header and ordering menu layout, whose root is a LinearLayout, to 21 typed child view
 * fields. inflate creates the view tree and passes it to bind, and bind can also be called on a
 * tree inflated elsewhere. bind checks each child id in turn and builds the binding only once
 * every view is found. On the first missing child it throws with that view's resource name. The
 * fields are final and never reassigned, so each binding reflects one tree for its whole life.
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

/**
 * Built only by bind, either called directly or through inflate. Its fields are public for direct
 * use, and getRoot exposes the container.
 */
public final class IncludeBoxMenu1Binding implements ViewBinding {
  /**
   * The LinearLayout that was given to bind. Because the constructor is private, only that path
   * sets it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * None of the public view fields can hold null, since the constructor runs only after every
   * lookup in bind has succeeded.
   */
  @NonNull
  public final ImageView ivOrderDownload;

  @NonNull
  public final ImageView ivOrderLecture;

  @NonNull
  public final ImageView ivOrderSubject;

  @NonNull
  public final ImageView ivOrderTeacher;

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
  public final LinearLayout layoutOrderSubject;

  @NonNull
  public final LinearLayout layoutOrderTeacher;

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
  public final TextView tvOrderSubject;

  @NonNull
  public final TextView tvOrderTeacher;

  /**
   * Copies the arguments into their fields in declared order. bind must list the views in this
   * same sequence, because several parameters share a type and a mix-up would not be caught at
   * compile time.
   */
  private IncludeBoxMenu1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivOrderDownload,
      @NonNull ImageView ivOrderLecture, @NonNull ImageView ivOrderSubject,
      @NonNull ImageView ivOrderTeacher, @NonNull ImageView ivSelectAll,
      @NonNull RelativeLayout layoutEdit, @NonNull LinearLayout layoutOrder,
      @NonNull LinearLayout layoutOrderDownload, @NonNull LinearLayout layoutOrderLecture,
      @NonNull LinearLayout layoutOrderSubject, @NonNull LinearLayout layoutOrderTeacher,
      @NonNull RelativeLayout layoutTitle, @NonNull TextView tvComplete, @NonNull TextView tvDelete,
      @NonNull TextView tvDummy, @NonNull TextView tvEdit, @NonNull TextView tvEditTitle,
      @NonNull TextView tvOrderDownload, @NonNull TextView tvOrderLecture,
      @NonNull TextView tvOrderSubject, @NonNull TextView tvOrderTeacher) {
    this.rootView = rootView;
    this.ivOrderDownload = ivOrderDownload;
    this.ivOrderLecture = ivOrderLecture;
    this.ivOrderSubject = ivOrderSubject;
    this.ivOrderTeacher = ivOrderTeacher;
    this.ivSelectAll = ivSelectAll;
    this.layoutEdit = layoutEdit;
    this.layoutOrder = layoutOrder;
    this.layoutOrderDownload = layoutOrderDownload;
    this.layoutOrderLecture = layoutOrderLecture;
    this.layoutOrderSubject = layoutOrderSubject;
    this.layoutOrderTeacher = layoutOrderTeacher;
    this.layoutTitle = layoutTitle;
    this.tvComplete = tvComplete;
    this.tvDelete = tvDelete;
    this.tvDummy = tvDummy;
    this.tvEdit = tvEdit;
    this.tvEditTitle = tvEditTitle;
    this.tvOrderDownload = tvOrderDownload;
    this.tvOrderLecture = tvOrderLecture;
    this.tvOrderSubject = tvOrderSubject;
    this.tvOrderTeacher = tvOrderTeacher;
  }

  /**
   * The return type is narrowed to LinearLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root receives no parent-derived layout params.
   */
  @NonNull
  public static IncludeBoxMenu1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation and binding happen in one call. Any missing child surfaces as the exception thrown
   * by bind.
   */
  @NonNull
  public static IncludeBoxMenu1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the inflater only uses parent for layout params.
    // Attaching, if it is wanted, follows as a separate step.
    View root = inflater.inflate(R.layout.include_box_menu_1, parent, false);
    // A true attachToParent combined with a null parent throws a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws, with no null result. The root must be a LinearLayout for
   * the final cast to succeed.
   */
  @NonNull
  public static IncludeBoxMenu1Binding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // id is updated before every lookup, so a break leaves it on the failing view. Lookups run
      // top to bottom, so only the earliest missing view is reported: if iv_select_all and
      // tv_dummy were both absent, the error names iv_select_all.
      id = R.id.iv_order_download;
      ImageView ivOrderDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderDownload == null) {
        break missingId;
      }

      id = R.id.iv_order_lecture;
      ImageView ivOrderLecture = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderLecture == null) {
        break missingId;
      }

      id = R.id.iv_order_subject;
      ImageView ivOrderSubject = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderSubject == null) {
        break missingId;
      }

      id = R.id.iv_order_teacher;
      ImageView ivOrderTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderTeacher == null) {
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

      id = R.id.layout_order_subject;
      LinearLayout layoutOrderSubject = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderSubject == null) {
        break missingId;
      }

      id = R.id.layout_order_teacher;
      LinearLayout layoutOrderTeacher = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderTeacher == null) {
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

      id = R.id.tv_order_subject;
      TextView tvOrderSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSubject == null) {
        break missingId;
      }

      id = R.id.tv_order_teacher;
      TextView tvOrderTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTeacher == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeeded. The cast assumes a LinearLayout root and
      // would throw ClassCastException otherwise.
      return new IncludeBoxMenu1Binding((LinearLayout) rootView, ivOrderDownload, ivOrderLecture,
          ivOrderSubject, ivOrderTeacher, ivSelectAll, layoutEdit, layoutOrder, layoutOrderDownload,
          layoutOrderLecture, layoutOrderSubject, layoutOrderTeacher, layoutTitle, tvComplete,
          tvDelete, tvDummy, tvEdit, tvEditTitle, tvOrderDownload, tvOrderLecture, tvOrderSubject,
          tvOrderTeacher);
    }
    // Turns the numeric id into its package:type/entry resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException, not a null binding, when the layout lacks a required
    // child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
