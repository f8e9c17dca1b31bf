/*
 * Binds the more-menu layout, a LinearLayout root holding eighteen required children: eight
 * containers, five text views and five plain views. inflate builds R.layout.layout_more_menu and
 * passes the root to bind. bind finds each child by ID in a fixed order and constructs the binding
 * only once all of them are present. A missing child ends binding with a NullPointerException
 * naming that ID, so a partly filled binding never exists. All references are public and final,
 * fixed for the binding's lifetime.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;

public final class LayoutMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutAudios;

  @NonNull
  public final RelativeLayout layoutDecoder;

  /**
   * Typed only as View, so any widget class carrying this ID satisfies the lookup; bind applies no
   * cast to it.
   */
  @NonNull
  public final View layoutDecoderDivide;

  /**
   * The only container typed as LinearLayout; the other container fields are RelativeLayouts.
   */
  @NonNull
  public final LinearLayout layoutHelp;

  @NonNull
  public final RelativeLayout layoutPopupPlayer;

  /**
   * Like layoutDecoderDivide, a plain View bound without a cast.
   */
  @NonNull
  public final View layoutQualityDevide;

  @NonNull
  public final RelativeLayout layoutSkipSetting;

  @NonNull
  public final RelativeLayout layoutSoundPlayer;

  @NonNull
  public final RelativeLayout layoutSubtitles;

  @NonNull
  public final RelativeLayout layoutVideoQuality;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvDecoderOption;

  @NonNull
  public final TextView tvSkipSetting;

  @NonNull
  public final TextView tvSubtitlesTitle;

  @NonNull
  public final TextView tvVideoQuality;

  /**
   * viewAudioAbove, viewPopupPlayerBottom and viewSubtitlesAbove are likewise plain Views, so
   * their lookups cannot fail on type.
   */
  @NonNull
  public final View viewAudioAbove;

  @NonNull
  public final View viewPopupPlayerBottom;

  @NonNull
  public final View viewSubtitlesAbove;

  /**
   * Takes every reference in the order bind finds them; adding a view means extending the fields,
   * this signature, the assignments and the call in bind together.
   */
  private LayoutMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutAudios, @NonNull RelativeLayout layoutDecoder,
      @NonNull View layoutDecoderDivide, @NonNull LinearLayout layoutHelp,
      @NonNull RelativeLayout layoutPopupPlayer, @NonNull View layoutQualityDevide,
      @NonNull RelativeLayout layoutSkipSetting, @NonNull RelativeLayout layoutSoundPlayer,
      @NonNull RelativeLayout layoutSubtitles, @NonNull RelativeLayout layoutVideoQuality,
      @NonNull TextView tvAudioTitle, @NonNull TextView tvDecoderOption,
      @NonNull TextView tvSkipSetting, @NonNull TextView tvSubtitlesTitle,
      @NonNull TextView tvVideoQuality, @NonNull View viewAudioAbove,
      @NonNull View viewPopupPlayerBottom, @NonNull View viewSubtitlesAbove) {
    this.rootView = rootView;
    this.layoutAudios = layoutAudios;
    this.layoutDecoder = layoutDecoder;
    this.layoutDecoderDivide = layoutDecoderDivide;
    this.layoutHelp = layoutHelp;
    this.layoutPopupPlayer = layoutPopupPlayer;
    this.layoutQualityDevide = layoutQualityDevide;
    this.layoutSkipSetting = layoutSkipSetting;
    this.layoutSoundPlayer = layoutSoundPlayer;
    this.layoutSubtitles = layoutSubtitles;
    this.layoutVideoQuality = layoutVideoQuality;
    this.tvAudioTitle = tvAudioTitle;
    this.tvDecoderOption = tvDecoderOption;
    this.tvSkipSetting = tvSkipSetting;
    this.tvSubtitlesTitle = tvSubtitlesTitle;
    this.tvVideoQuality = tvVideoQuality;
    this.viewAudioAbove = viewAudioAbove;
    this.viewPopupPlayerBottom = viewPopupPlayerBottom;
    this.viewSubtitlesAbove = viewSubtitlesAbove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, the view to add to a container or set as content.
    return rootView;
  }

  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller places getRoot where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the result as the menu's own root rather than the parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.layout_more_menu, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the root is added after inflation,
      // then bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on an early break it holds the first missing ID,
    // which is then reported below.
    missingId: {
      id = R.id.layout_audios;
      // A view with this ID but another class fails here with ClassCastException instead of taking
      // the missing-ID path.
      RelativeLayout layoutAudios = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAudios == null) {
        break missingId;
      }

      id = R.id.layout_decoder;
      RelativeLayout layoutDecoder = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDecoder == null) {
        break missingId;
      }

      id = R.id.layout_decoder_divide;
      // No cast: any View with this ID is accepted, so only absence can fail this step.
      View layoutDecoderDivide = ViewBindings.findChildViewById(rootView, id);
      if (layoutDecoderDivide == null) {
        break missingId;
      }

      id = R.id.layout_help;
      // The help container is cast to LinearLayout; a RelativeLayout with this ID would throw
      // ClassCastException.
      LinearLayout layoutHelp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHelp == null) {
        break missingId;
      }

      id = R.id.layout_popup_player;
      RelativeLayout layoutPopupPlayer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPopupPlayer == null) {
        break missingId;
      }

      id = R.id.layout_quality_devide;
      View layoutQualityDevide = ViewBindings.findChildViewById(rootView, id);
      if (layoutQualityDevide == null) {
        break missingId;
      }

      id = R.id.layout_skip_setting;
      RelativeLayout layoutSkipSetting = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSkipSetting == null) {
        break missingId;
      }

      id = R.id.layout_sound_player;
      RelativeLayout layoutSoundPlayer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSoundPlayer == null) {
        break missingId;
      }

      id = R.id.layout_subtitles;
      RelativeLayout layoutSubtitles = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSubtitles == null) {
        break missingId;
      }

      id = R.id.layout_video_quality;
      RelativeLayout layoutVideoQuality = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoQuality == null) {
        break missingId;
      }

      // The five text views follow the containers and the first two dividers; the order of checks
      // decides which missing ID is reported first.
      id = R.id.tv_audio_title;
      TextView tvAudioTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_decoder_option;
      TextView tvDecoderOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDecoderOption == null) {
        break missingId;
      }

      id = R.id.tv_skip_setting;
      TextView tvSkipSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkipSetting == null) {
        break missingId;
      }

      id = R.id.tv_subtitles_title;
      TextView tvSubtitlesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitlesTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_quality;
      TextView tvVideoQuality = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVideoQuality == null) {
        break missingId;
      }

      // The last three lookups are plain Views and only fail when the ID is absent.
      id = R.id.view_audio_above;
      View viewAudioAbove = ViewBindings.findChildViewById(rootView, id);
      if (viewAudioAbove == null) {
        break missingId;
      }

      id = R.id.view_popup_player_bottom;
      View viewPopupPlayerBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewPopupPlayerBottom == null) {
        break missingId;
      }

      id = R.id.view_subtitles_above;
      View viewSubtitlesAbove = ViewBindings.findChildViewById(rootView, id);
      if (viewSubtitlesAbove == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root cast expects a LinearLayout.
      return new LayoutMoreMenuBinding((LinearLayout) rootView, layoutAudios, layoutDecoder,
          layoutDecoderDivide, layoutHelp, layoutPopupPlayer, layoutQualityDevide,
          layoutSkipSetting, layoutSoundPlayer, layoutSubtitles, layoutVideoQuality, tvAudioTitle,
          tvDecoderOption, tvSkipSetting, tvSubtitlesTitle, tvVideoQuality, viewAudioAbove,
          viewPopupPlayerBottom, viewSubtitlesAbove);
    }
    // For example, if layout_decoder is the first ID not found, the message ends with its full
    // resource name, package:id/layout_decoder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
