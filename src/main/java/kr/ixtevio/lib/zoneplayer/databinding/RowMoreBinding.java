/*
 * Binds the row_more layout, a LinearLayout root holding an icon image, a title TextView and a
 * subtitle TextView. inflate builds the views and hands the root to bind, which looks up the three
 * ids in turn and returns a binding only when each is found. The public fields then give a list
 * row direct access to the icon and both texts.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class RowMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView rowIcon;

  @NonNull
  public final TextView rowSub;

  @NonNull
  public final TextView rowTitle;

  private RowMoreBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView rowIcon,
      @NonNull TextView rowSub, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowIcon = rowIcon;
    this.rowSub = rowSub;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMoreBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Order is icon, subtitle, title, so when row_sub and row_title are both missing, id holds
    // row_sub at the break and the message names row_sub alone.
    missingId: {
      id = R.id.row_icon;
      AppCompatImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.row_sub;
      TextView rowSub = ViewBindings.findChildViewById(rootView, id);
      if (rowSub == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new RowMoreBinding((LinearLayout) rootView, rowIcon, rowSub, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a binding with a null field, keeps the NonNull promise
    // on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
