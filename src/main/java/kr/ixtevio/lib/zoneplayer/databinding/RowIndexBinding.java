/*
 * Binds the row_index layout, a RelativeLayout root holding an inner RelativeLayout and two
 * TextViews for an index title and a start time. inflate creates the views and passes the root to
 * bind, which finds each child by id and fails with the missing id's name instead of returning a
 * partial binding. A caller that gets a binding back can use all three fields without null checks.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class RowIndexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView tvIndexTitle;

  @NonNull
  public final TextView tvStartTime;

  private RowIndexBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutRow,
      @NonNull TextView tvIndexTitle, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.layoutRow = layoutRow;
    this.tvIndexTitle = tvIndexTitle;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIndexBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookups go layout_row, tv_index_title, tv_start_time; with only tv_start_time missing, the
    // first two succeed, id is left at tv_start_time, and the exception names it. Reordering these
    // blocks changes which name is reported when several views are absent.
    missingId: {
      id = R.id.layout_row;
      RelativeLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow == null) {
        break missingId;
      }

      id = R.id.tv_index_title;
      TextView tvIndexTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException after all
      // three children were found.
      return new RowIndexBinding((RelativeLayout) rootView, layoutRow, tvIndexTitle, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
