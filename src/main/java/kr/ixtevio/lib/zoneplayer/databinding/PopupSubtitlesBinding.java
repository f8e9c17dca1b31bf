/*
 * Holds typed references to the ten views of the popup_subtitles layout, whose root is a
 * LinearLayout. The views include image views, a ListView, a SwitchCompat, a ConstraintLayout and
 * several TextViews. Callers create an instance through inflate, which inflates and optionally
 * attaches the layout before binding, or through bind on a tree they already have. bind looks up
 * the views one by one in a fixed order. It either returns a fully populated instance or throws on
 * the first missing ID, so no field of a returned binding is null.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class PopupSubtitlesBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout laySubtitlesSize;

  @NonNull
  public final ListView listSubtitlesLang;

  @NonNull
  public final SwitchCompat swSubtitlesOnOff;

  /**
   * Declared as ImageView rather than AppCompatImageView, so the cast in bind accepts any
   * ImageView subclass for this ID and for swSubtitlesSizePlus.
   */
  @NonNull
  public final ImageView swSubtitlesSizeMinus;

  @NonNull
  public final ImageView swSubtitlesSizePlus;

  @NonNull
  public final TextView tvPopupTitle;

  @NonNull
  public final TextView tvSubtitlesOnOff;

  @NonNull
  public final TextView tvSubtitlesSize;

  @NonNull
  public final TextView tvSubtitlesSizeValue;

  /**
   * Only bind calls this, after all ten lookups succeed. Four TextView parameters sit in a row, so
   * their order must match the call in bind; a swap would still compile.
   */
  private PopupSubtitlesBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout laySubtitlesSize, @NonNull ListView listSubtitlesLang,
      @NonNull SwitchCompat swSubtitlesOnOff, @NonNull ImageView swSubtitlesSizeMinus,
      @NonNull ImageView swSubtitlesSizePlus, @NonNull TextView tvPopupTitle,
      @NonNull TextView tvSubtitlesOnOff, @NonNull TextView tvSubtitlesSize,
      @NonNull TextView tvSubtitlesSizeValue) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.laySubtitlesSize = laySubtitlesSize;
    this.listSubtitlesLang = listSubtitlesLang;
    this.swSubtitlesOnOff = swSubtitlesOnOff;
    this.swSubtitlesSizeMinus = swSubtitlesSizeMinus;
    this.swSubtitlesSizePlus = swSubtitlesSizePlus;
    this.tvPopupTitle = tvPopupTitle;
    this.tvSubtitlesOnOff = tvSubtitlesOnOff;
    this.tvSubtitlesSize = tvSubtitlesSize;
    this.tvSubtitlesSizeValue = tvSubtitlesSizeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSubtitlesBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSubtitlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives this layout's root, not parent.
    View root = inflater.inflate(R.layout.popup_subtitles, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException and binding never runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind any tree containing these IDs. The lookup order decides which missing view is
   * reported when several are absent.
   */
  @NonNull
  public static PopupSubtitlesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // For example, a tree with iv_close but no lay_subtitles_size breaks at the second check with
    // id set to R.id.lay_subtitles_size, and the remaining eight lookups never run.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lay_subtitles_size;
      ConstraintLayout laySubtitlesSize = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (laySubtitlesSize == null) {
        break missingId;
      }

      id = R.id.list_subtitles_lang;
      ListView listSubtitlesLang = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listSubtitlesLang == null) {
        break missingId;
      }

      id = R.id.sw_subtitles_on_off;
      SwitchCompat swSubtitlesOnOff = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (swSubtitlesOnOff == null) {
        break missingId;
      }

      id = R.id.sw_subtitles_size_minus;
      ImageView swSubtitlesSizeMinus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (swSubtitlesSizeMinus == null) {
        break missingId;
      }

      id = R.id.sw_subtitles_size_plus;
      ImageView swSubtitlesSizePlus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (swSubtitlesSizePlus == null) {
        break missingId;
      }

      id = R.id.tv_popup_title;
      TextView tvPopupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitles_on_off;
      TextView tvSubtitlesOnOff = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitlesOnOff == null) {
        break missingId;
      }

      id = R.id.tv_subtitles_size;
      TextView tvSubtitlesSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitlesSize == null) {
        break missingId;
      }

      id = R.id.tv_subtitles_size_value;
      TextView tvSubtitlesSizeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitlesSizeValue == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the LinearLayout cast is the last thing
      // that can fail here.
      return new PopupSubtitlesBinding((LinearLayout) rootView, ivClose, laySubtitlesSize,
          listSubtitlesLang, swSubtitlesOnOff, swSubtitlesSizeMinus, swSubtitlesSizePlus,
          tvPopupTitle, tvSubtitlesOnOff, tvSubtitlesSize, tvSubtitlesSizeValue);
    }
    // Converts the stored ID to its resource name for the message; the binding is never built on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
