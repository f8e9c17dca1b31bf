/*
 * Wraps the activity_media_player_2_status layout, a LinearLayout root holding three status image
 * views and one status text view, as final typed references. inflate inflates the layout and
 * passes its root to bind, which checks the four IDs in order and either builds the holder or
 * throws, naming the first ID that is missing.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class ActivityMediaPlayer2StatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tvStatus1 to tvStatus3 are cast to ImageView, so the layout must use ImageView or a subclass
   * for these IDs.
   */
  @NonNull
  public final ImageView tvStatus1;

  @NonNull
  public final ImageView tvStatus2;

  @NonNull
  public final ImageView tvStatus3;

  @NonNull
  public final TextView tvStatusText;

  private ActivityMediaPlayer2StatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tvStatus1, @NonNull ImageView tvStatus2, @NonNull ImageView tvStatus3,
      @NonNull TextView tvStatusText) {
    this.rootView = rootView;
    this.tvStatus1 = tvStatus1;
    this.tvStatus2 = tvStatus2;
    this.tvStatus3 = tvStatus3;
    this.tvStatusText = tvStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPlayer2StatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPlayer2StatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; attaching only after inflation keeps root as
    // the layout's own LinearLayout for bind.
    View root = inflater.inflate(R.layout.activity_media_player_2_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPlayer2StatusBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the view that was missing.
      id = R.id.tv_status_1;
      ImageView tvStatus1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus1 == null) {
        break missingId;
      }

      id = R.id.tv_status_2;
      ImageView tvStatus2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = R.id.tv_status_3;
      ImageView tvStatus3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus3 == null) {
        break missingId;
      }

      id = R.id.tv_status_text;
      TextView tvStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatusText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException even after
      // all four lookups succeed.
      return new ActivityMediaPlayer2StatusBinding((LinearLayout) rootView, tvStatus1, tvStatus2,
          tvStatus3, tvStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
