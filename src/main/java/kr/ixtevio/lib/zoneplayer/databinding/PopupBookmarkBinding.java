/*
 * Binds the bookmark popup layout: a LinearLayout root with a close image, a list view for the
 * bookmarks and a title text view. inflate builds R.layout.popup_bookmark and passes the root to
 * bind. bind resolves the three children by ID in a fixed order and either returns the binding or
 * throws naming the first ID not found.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class PopupBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed AppCompatImageView, not plain ImageView, so the view with this ID must be that class or
   * a subclass for the cast in bind to pass.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * The ListView is only bound here; its adapter and items are set by whoever holds the binding.
   */
  @NonNull
  public final ListView listBookmark;

  @NonNull
  public final TextView tvPopupTitle;

  private PopupBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull ListView listBookmark,
      @NonNull TextView tvPopupTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.listBookmark = listBookmark;
    this.tvPopupTitle = tvPopupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the popup's own root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.popup_bookmark, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      // Checked first, so a missing close image is reported ahead of any missing list or title.
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.list_bookmark;
      ListView listBookmark = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listBookmark == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      TextView tvPopupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root cast expects a LinearLayout.
      return new PopupBookmarkBinding((LinearLayout) rootView, ivClose, listBookmark, tvPopupTitle);
    }
    // id holds the lookup that failed; getResourceName gives its full name, such as
    // package:id/list_bookmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
