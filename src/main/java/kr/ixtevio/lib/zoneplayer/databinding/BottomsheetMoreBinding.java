/*
 * Wraps the bottomsheet_more layout, whose root is a LinearLayout, and exposes its single ListView
 * as a final field. Both inflate overloads funnel into bind, which looks up the list by id and
 * either returns a finished binding or throws, so a caller never holds a partly filled instance.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class BottomsheetMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listMore;

  /**
   * Private so instances come only from bind, after every required view has been found.
   */
  private BottomsheetMoreBinding(@NonNull LinearLayout rootView, @NonNull ListView listMore) {
    this.rootView = rootView;
    this.listMore = listMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent lend its layout parameters without attaching. When
    // attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.bottomsheet_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_more;
      ListView listMore = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listMore == null) {
        break missingId;
      }

      return new BottomsheetMoreBinding((LinearLayout) rootView, listMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
