/*
 * Binds the dialog_popup layout, a FrameLayout root holding a button row, two button labels and a
 * message text. Both inflate overloads route into bind, which resolves four child views by id and
 * reuses the root itself as the dialog container. It throws on the first view it cannot find, so a
 * caller never sees a null field.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class DialogPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * Refers to the same FrameLayout object as the root returned by getRoot, since bind assigns it
   * from rootView.
   */
  @NonNull
  public final FrameLayout layoutDialog;

  @NonNull
  public final TextView tvButton0;

  @NonNull
  public final TextView tvButton1;

  @NonNull
  public final TextView tvMessage;

  private DialogPopupBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutButton,
      @NonNull FrameLayout layoutDialog, @NonNull TextView tvButton0, @NonNull TextView tvButton1,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.layoutButton = layoutButton;
    this.layoutDialog = layoutDialog;
    this.tvButton0 = tvButton0;
    this.tvButton1 = tvButton1;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_button;
      LinearLayout layoutButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      // Taken from the root directly rather than searched for, so this step has no failure path
      // and leaves id unchanged.
      FrameLayout layoutDialog = (FrameLayout) rootView;

      // Lookups then continue in order: button 0, button 1, message. With none of them present,
      // only tv_button_0 appears in the exception text.
      id = R.id.tv_button_0;
      TextView tvButton0 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvButton0 == null) {
        break missingId;
      }

      id = R.id.tv_button_1;
      TextView tvButton1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvButton1 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogPopupBinding((FrameLayout) rootView, layoutButton, layoutDialog, tvButton0,
          tvButton1, tvMessage);
    }
    // getResourceName turns the numeric id into its package:id/entry form for the message; for
    // example, it ends in id/tv_message when only the message view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
