/*
 * Holds typed references to the five views of the popup_rate layout, whose root is a LinearLayout.
 * inflate inflates the layout, optionally attaches it, then hands the root to bind. bind finds
 * each view by ID, fails on the first one that is absent, and builds the instance. Every field is
 * final and comes from a lookup under the bound root.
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

public final class PopupRateBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the bound layout must have a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView rateClose;

  @NonNull
  public final AppCompatImageView rateMinus;

  @NonNull
  public final AppCompatImageView ratePlus;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final TextView titleRate;

  private PopupRateBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView rateClose,
      @NonNull AppCompatImageView rateMinus, @NonNull AppCompatImageView ratePlus,
      @NonNull TextView rateText, @NonNull TextView titleRate) {
    this.rootView = rootView;
    this.rateClose = rateClose;
    this.rateMinus = rateMinus;
    this.ratePlus = ratePlus;
    this.rateText = rateText;
    this.titleRate = titleRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives this layout's root and not parent.
    View root = inflater.inflate(R.layout.popup_rate, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // rate_close is checked first, so if both it and title_rate are missing, the message names
    // only rate_close.
    missingId: {
      id = R.id.rate_close;
      AppCompatImageView rateClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rateClose == null) {
        break missingId;
      }

      id = R.id.rate_minus;
      AppCompatImageView rateMinus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rateMinus == null) {
        break missingId;
      }

      id = R.id.rate_plus;
      AppCompatImageView ratePlus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ratePlus == null) {
        break missingId;
      }

      id = R.id.rate_text;
      TextView rateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.title_rate;
      TextView titleRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleRate == null) {
        break missingId;
      }

      // All five lookups succeeded if this line runs; none of the arguments is null.
      return new PopupRateBinding((LinearLayout) rootView, rateClose, rateMinus, ratePlus, rateText,
          titleRate);
    }
    // Reached only on a break; id holds the last ID assigned before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
