/*
 * Wraps the view tree of the fragment_home layout and exposes a ProgressBar, a WebView and the
 * root RelativeLayout as final fields. inflate builds the tree from R.layout.fragment_home and
 * hands it to bind. bind finds the progress bar and web view by id and reuses the root as
 * viewMain, and a missing child ends in a NullPointerException naming its id.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Holds direct references to the views of fragment_home.xml.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoad;

  /**
   * Same object as rootView: bind casts the root rather than looking up a child.
   */
  @NonNull
  public final RelativeLayout viewMain;

  @NonNull
  public final WebView wvMain;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbLoad,
      @NonNull RelativeLayout viewMain, @NonNull WebView wvMain) {
    this.rootView = rootView;
    this.pbLoad = pbLoad;
    this.viewMain = viewMain;
    this.wvMain = wvMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout; this runs after
      // pb_load is found and before wv_main is searched.
      RelativeLayout viewMain = (RelativeLayout) rootView;

      id = R.id.wv_main;
      WebView wvMain = ViewBindings.findChildViewById(rootView, id);
      if (wvMain == null) {
        break missingId;
      }

      return new FragmentHomeBinding((RelativeLayout) rootView, pbLoad, viewMain, wvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
