/*
 * Binds the row_bookmark layout, a RelativeLayout root with a delete image, an inner
 * RelativeLayout and a time TextView, and exposes each as a final field so a list row can be
 * filled without repeated lookups. inflate builds the view tree and passes it to bind. bind checks
 * the three ids in a fixed order and returns a binding only when all three are found, so no field
 * of a returned binding is null.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class RowBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivBookmarkDel;

  /**
   * Kept apart from rootView: it is found by the layout_row id among the root's children, not
   * taken from the root.
   */
  @NonNull
  public final RelativeLayout layoutRow;

  @NonNull
  public final TextView tvBookmarkTime;

  private RowBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivBookmarkDel, @NonNull RelativeLayout layoutRow,
      @NonNull TextView tvBookmarkTime) {
    this.rootView = rootView;
    this.ivBookmarkDel = ivBookmarkDel;
    this.layoutRow = layoutRow;
    this.tvBookmarkTime = tvBookmarkTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBookmarkBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Checks run as delete icon, row layout, time text and stop at the first miss; if both
    // layout_row and tv_bookmark_time are absent, id still holds layout_row at the break, so only
    // that name reaches the message.
    missingId: {
      id = R.id.iv_bookmark_del;
      AppCompatImageView ivBookmarkDel = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarkDel == null) {
        break missingId;
      }

      id = R.id.layout_row;
      RelativeLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRow == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_time;
      TextView tvBookmarkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkTime == null) {
        break missingId;
      }

      return new RowBookmarkBinding((RelativeLayout) rootView, ivBookmarkDel, layoutRow,
          tvBookmarkTime);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the error names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
