/*
 * Wraps the view tree of the fragment_download layout and exposes two LinearLayout children as
 * final fields beside the root LinearLayout. inflate builds the tree from
 * R.layout.fragment_download and passes the root to bind, which finds both children by id or else
 * throws a NullPointerException naming the missing one.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Holds direct references to the views of fragment_download.xml.
 */
public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final LinearLayout tvNoContents;

  private FragmentDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDownload, @NonNull LinearLayout tvNoContents) {
    this.rootView = rootView;
    this.layoutDownload = layoutDownload;
    this.tvNoContents = tvNoContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView does when attachToParent is true, so a null
    // parent is only allowed with false.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // layout_download is checked first, so if both ids are absent only layout_download appears in
    // the message.
    missingId: {
      id = R.id.layout_download;
      LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.tv_no_contents;
      LinearLayout tvNoContents = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContents == null) {
        break missingId;
      }

      // layoutDownload and tvNoContents share the type LinearLayout, so their order here must
      // match the constructor's or the fields silently swap.
      return new FragmentDownloadBinding((LinearLayout) rootView, layoutDownload, tvNoContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
