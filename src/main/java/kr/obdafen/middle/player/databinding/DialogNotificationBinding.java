/*
 * Wraps the view tree of the dialog_notification layout and exposes its button, text views and
 * containers as final fields, so callers reach them without repeated id lookups. inflate builds
 * the tree from R.layout.dialog_notification and passes its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind resolves every field before constructing, so a
 * returned binding holds no null view. The first id it cannot find ends in a NullPointerException
 * that names it.
 */
package kr.obdafen.middle.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.obdafen.middle.player.R;

/**
 * Holds direct references to the views of dialog_notification.xml.
 */
public final class DialogNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * Same object as rootView: bind casts the root to LinearLayout instead of looking up a child.
   */
  @NonNull
  public final LinearLayout layoutDialog;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvTitle;

  private DialogNotificationBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull LinearLayout layoutButton, @NonNull LinearLayout layoutDialog,
      @NonNull TextView tvBody, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutButton = layoutButton;
    this.layoutDialog = layoutDialog;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root's layout parameters can be built from
    // it. Attaching happens in the addView below instead, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_button;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      LinearLayout layoutDialog = (LinearLayout) rootView;

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogNotificationBinding((LinearLayout) rootView, btnOk, layoutButton,
          layoutDialog, tvBody, tvTitle);
    }
    // getResourceName turns the failing id into its full resource name, such as one ending in
    // :id/tv_title when tv_title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
