/*
 * Binds the fragment_list_button layout, a RelativeLayout root with a Button and a ListView
 * exposed as public final fields. Each inflate overload produces the tree and hands it to bind.
 * bind finds the button before the list and throws with the first missing id instead of returning
 * a partly filled binding.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class FragmentListButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ListView lvDialog;

  private FragmentListButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull ListView lvDialog) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.lvDialog = lvDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The button is searched first, so a layout lacking both views reports btn_ok, and lv_dialog
      // is named only when the button exists.
      id = R.id.btn_ok;
      Button btnOk = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.lv_dialog;
      ListView lvDialog = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (lvDialog == null) {
        break missingId;
      }
      return new FragmentListButtonBinding((RelativeLayout) rootView, btnOk, lvDialog);
    }
    // Reached only through a break; getResourceName converts the failing id to its readable
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
