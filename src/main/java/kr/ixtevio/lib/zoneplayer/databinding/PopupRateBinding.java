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

import com.google.android.gms.cast.framework.media.f_2;

import kr.ixtevio.lib.zoneplayer.ResourceIds;

/**
 * Holds the views of the popup_rate layout. All five child views are required, so every field is
 * non-null once built.
 */
public final class PopupRateBinding implements ViewBinding {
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
    // Safe with a null parent because attachToParent is false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so bind() always receives the layout root.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(ResourceIds.layout.popup_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when every required view is found. Otherwise it reports the first missing ID in
   * check order.
   */
  @NonNull
  public static PopupRateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = ResourceIds.id.rate_close;
      AppCompatImageView rateClose = (AppCompatImageView) f_2.m(id, rootView);
      if (rateClose == null) {
        break missingId;
      }

      id = ResourceIds.id.rate_minus;
      AppCompatImageView rateMinus = (AppCompatImageView) f_2.m(id, rootView);
      if (rateMinus == null) {
        break missingId;
      }

      id = ResourceIds.id.rate_plus;
      AppCompatImageView ratePlus = (AppCompatImageView) f_2.m(id, rootView);
      if (ratePlus == null) {
        break missingId;
      }

      id = ResourceIds.id.rate_text;
      TextView rateText = (TextView) f_2.m(id, rootView);
      if (rateText == null) {
        break missingId;
      }

      id = ResourceIds.id.title_rate;
      TextView titleRate = (TextView) f_2.m(id, rootView);
      if (titleRate == null) {
        break missingId;
      }

      // The cast requires the popup_rate root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new PopupRateBinding((LinearLayout) rootView, rateClose, rateMinus, ratePlus, rateText,
          titleRate);
    }
    // Only reached via break, so id is the required ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
