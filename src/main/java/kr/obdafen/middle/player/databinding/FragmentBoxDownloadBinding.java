/*
 * Wraps the view tree of the fragment_box_download layout: two text views in a row, a back image,
 * a title row and a FrameLayout, all held as final fields. inflate builds the tree from
 * R.layout.fragment_box_download and hands its root to bind. bind looks up seven children by id
 * and reuses the root RelativeLayout as downloadBox. It throws a NullPointerException that names
 * the first id it cannot find.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Holds direct references to the views of fragment_box_download.xml.
 */
public final class FragmentBoxDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnOne;

  @NonNull
  public final LinearLayout btnTap;

  @NonNull
  public final TextView btnTwo;

  @NonNull
  public final FrameLayout childFragmentContainer;

  /**
   * Same object as rootView: bind casts the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout downloadBox;

  @NonNull
  public final ImageView ivMtopBack;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentBoxDownloadBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnOne,
      @NonNull LinearLayout btnTap, @NonNull TextView btnTwo,
      @NonNull FrameLayout childFragmentContainer, @NonNull RelativeLayout downloadBox,
      @NonNull ImageView ivMtopBack, @NonNull LinearLayout layoutTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnTap = btnTap;
    this.btnTwo = btnTwo;
    this.childFragmentContainer = childFragmentContainer;
    this.downloadBox = downloadBox;
    this.ivMtopBack = ivMtopBack;
    this.layoutTitle = layoutTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and, if requested, added with addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_box_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each break exits this labelled block with id still naming the failed lookup. For example, a
    // missing child_fragment_container stops bind before iv_mtop_back is ever searched.
    missingId: {
      id = R.id.btn_one;
      TextView btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btn_tap;
      LinearLayout btnTap = ViewBindings.findChildViewById(rootView, id);
      if (btnTap == null) {
        break missingId;
      }

      id = R.id.btn_two;
      TextView btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.child_fragment_container;
      FrameLayout childFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout, before
      // the remaining lookups run.
      RelativeLayout downloadBox = (RelativeLayout) rootView;

      id = R.id.iv_mtop_back;
      ImageView ivMtopBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMtopBack == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional. btnOne and btnTwo share a type, as do btnTap and layoutTitle, so
      // swapping either pair would compile but bind the wrong views.
      return new FragmentBoxDownloadBinding((RelativeLayout) rootView, btnOne, btnTap, btnTwo,
          childFragmentContainer, downloadBox, ivMtopBack, layoutTitle, tvTitle);
    }
    // The message carries the full resource name, such as one ending in :id/tv_title when tv_title
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
