/*
 * Holds typed references to the views of the popup_exo_player layout, so callers can reach them
 * without repeated ID lookups. A caller either inflates the layout through one of the two inflate
 * methods or hands an existing view to bind. Both paths end in bind, which looks up each child by
 * ID and builds the instance through the private constructor. All references are final and set
 * once, so an instance reflects the view tree as it was at bind time. Two of them, playerLayout
 * and popupLayoutSw600, may be null; every other one is checked, and a missing one aborts binding
 * with an exception.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.widget.RangeSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public final class PopupExoPlayerBinding implements ViewBinding {
  /**
   * Root of the bound layout, exposed only through getRoot. bind casts the view it receives to
   * RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final RelativeLayout layoutSeekBar;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final AppCompatImageView playerBack;

  @NonNull
  public final LinearLayout playerControllerRight;

  @NonNull
  public final AppCompatImageView playerFastForward;

  @NonNull
  public final AppCompatImageView playerFastRewind;

  @NonNull
  public final AppCompatImageView playerFinish;

  @NonNull
  public final RelativeLayout playerHeader;

  /**
   * May be null. bind looks this view up without a null check and passes the result through as it
   * is, so callers must test it before use.
   */
  @Nullable
  public final FrameLayout playerLayout;

  @NonNull
  public final StrokeTextView playerLength;

  @NonNull
  public final ProgressBar playerLoading;

  @NonNull
  public final AppCompatImageView playerPlay;

  @NonNull
  public final TextView playerRate;

  @NonNull
  public final RangeSeekBar playerSeekBar;

  @NonNull
  public final AppCompatImageView playerSize;

  @NonNull
  public final StrokeTextView playerTime;

  /**
   * Like playerLayout, this view is looked up without a null check, so it is null when the bound
   * tree has no view with this ID.
   */
  @Nullable
  public final FrameLayout popupLayoutSw600;

  @NonNull
  public final FrameLayout progressBrightness;

  @NonNull
  public final FrameLayout progressVolume;

  @NonNull
  public final AppCompatImageView rateDown;

  @NonNull
  public final AppCompatImageView rateUp;

  @NonNull
  public final StrokeTextView subtitlesView;

  @NonNull
  public final SurfaceView surfacePlayer;

  @NonNull
  public final RelativeLayout viewLayout;

  @NonNull
  public final FrameLayout watermarkview;

  private PopupExoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout framePlayer,
      @NonNull RelativeLayout layoutSeekBar, @NonNull RelativeLayout middleLayout,
      @NonNull AppCompatImageView playerBack, @NonNull LinearLayout playerControllerRight,
      @NonNull AppCompatImageView playerFastForward, @NonNull AppCompatImageView playerFastRewind,
      @NonNull AppCompatImageView playerFinish, @NonNull RelativeLayout playerHeader,
      @Nullable FrameLayout playerLayout, @NonNull StrokeTextView playerLength,
      @NonNull ProgressBar playerLoading, @NonNull AppCompatImageView playerPlay,
      @NonNull TextView playerRate, @NonNull RangeSeekBar playerSeekBar,
      @NonNull AppCompatImageView playerSize, @NonNull StrokeTextView playerTime,
      @Nullable FrameLayout popupLayoutSw600, @NonNull FrameLayout progressBrightness,
      @NonNull FrameLayout progressVolume, @NonNull AppCompatImageView rateDown,
      @NonNull AppCompatImageView rateUp, @NonNull StrokeTextView subtitlesView,
      @NonNull SurfaceView surfacePlayer, @NonNull RelativeLayout viewLayout,
      @NonNull FrameLayout watermarkview) {
    this.rootView = rootView;
    this.framePlayer = framePlayer;
    this.layoutSeekBar = layoutSeekBar;
    this.middleLayout = middleLayout;
    this.playerBack = playerBack;
    this.playerControllerRight = playerControllerRight;
    this.playerFastForward = playerFastForward;
    this.playerFastRewind = playerFastRewind;
    this.playerFinish = playerFinish;
    this.playerHeader = playerHeader;
    this.playerLayout = playerLayout;
    this.playerLength = playerLength;
    this.playerLoading = playerLoading;
    this.playerPlay = playerPlay;
    this.playerRate = playerRate;
    this.playerSeekBar = playerSeekBar;
    this.playerSize = playerSize;
    this.playerTime = playerTime;
    this.popupLayoutSw600 = popupLayoutSw600;
    this.progressBrightness = progressBrightness;
    this.progressVolume = progressVolume;
    this.rateDown = rateDown;
    this.rateUp = rateUp;
    this.subtitlesView = subtitlesView;
    this.surfacePlayer = surfacePlayer;
    this.viewLayout = viewLayout;
    this.watermarkview = watermarkview;
  }

  /**
   * Returns the same RelativeLayout that bind received, not a fresh lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a parent and is not attached, so the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static PopupExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static PopupExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. Attaching is left to the
    // next step, so bind receives the layout's own root rather than the parent, which inflate
    // returns when it attaches.
    View root = inflater.inflate(R.layout.popup_exo_player, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing required view throws while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these IDs, not only one inflated here. Lookups run in a
   * fixed order, and each stores its ID in id before searching.
   */
  @NonNull
  public static PopupExoPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // The labeled block lets each failed check skip the constructor call and jump to the shared
    // throw, carrying the last ID assigned. For example, if frame_player is found but
    // layout_seek_bar is not, id still holds R.id.layout_seek_bar at the break and the message
    // names that view. Missing views later in the order are not reported.
    missingId: {
      id = R.id.frame_player;
      // findChildViewById searches beneath rootView and returns null when no view has the ID. The
      // cast throws ClassCastException if a view with that ID exists but has another type.
      FrameLayout framePlayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framePlayer == null) {
        break missingId;
      }

      id = R.id.layout_seek_bar;
      RelativeLayout layoutSeekBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.middle_layout;
      RelativeLayout middleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.player_back;
      AppCompatImageView playerBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBack == null) {
        break missingId;
      }

      id = R.id.player_controller_right;
      LinearLayout playerControllerRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerControllerRight == null) {
        break missingId;
      }

      id = R.id.player_fast_forward;
      AppCompatImageView playerFastForward = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFastForward == null) {
        break missingId;
      }

      id = R.id.player_fast_rewind;
      AppCompatImageView playerFastRewind = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFastRewind == null) {
        break missingId;
      }

      id = R.id.player_finish;
      AppCompatImageView playerFinish = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFinish == null) {
        break missingId;
      }

      id = R.id.player_header;
      RelativeLayout playerHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerHeader == null) {
        break missingId;
      }

      // Passes the ID directly instead of assigning id, so a missing player_layout never becomes
      // the reported ID and never stops binding; the null goes to the constructor.
      FrameLayout playerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.player_layout);

      id = R.id.player_length;
      StrokeTextView playerLength = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerLength == null) {
        break missingId;
      }

      id = R.id.player_loading;
      ProgressBar playerLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_play;
      AppCompatImageView playerPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_rate;
      TextView playerRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerRate == null) {
        break missingId;
      }

      id = R.id.player_seek_bar;
      RangeSeekBar playerSeekBar = (RangeSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_size;
      AppCompatImageView playerSize = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerSize == null) {
        break missingId;
      }

      id = R.id.player_time;
      StrokeTextView playerTime = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerTime == null) {
        break missingId;
      }

      // Optional like playerLayout: no id assignment and no null check.
      FrameLayout popupLayoutSw600 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.popup_layout_sw600);

      id = R.id.progress_brightness;
      FrameLayout progressBrightness = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBrightness == null) {
        break missingId;
      }

      id = R.id.progress_volume;
      FrameLayout progressVolume = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressVolume == null) {
        break missingId;
      }

      id = R.id.rate_down;
      AppCompatImageView rateDown = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rateDown == null) {
        break missingId;
      }

      id = R.id.rate_up;
      AppCompatImageView rateUp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (rateUp == null) {
        break missingId;
      }

      id = R.id.subtitles_view;
      StrokeTextView subtitlesView = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitlesView == null) {
        break missingId;
      }

      id = R.id.surface_player;
      SurfaceView surfacePlayer = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfacePlayer == null) {
        break missingId;
      }

      id = R.id.view_layout;
      RelativeLayout viewLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewLayout == null) {
        break missingId;
      }

      // This is the last required check; the instance is built only after it passes.
      id = R.id.watermarkview;
      FrameLayout watermarkview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (watermarkview == null) {
        break missingId;
      }

      // Reached only when all 24 required lookups have succeeded. The cast of rootView assumes the
      // root is a RelativeLayout.
      return new PopupExoPlayerBinding((RelativeLayout) rootView, framePlayer, layoutSeekBar,
          middleLayout, playerBack, playerControllerRight, playerFastForward, playerFastRewind,
          playerFinish, playerHeader, playerLayout, playerLength, playerLoading, playerPlay,
          playerRate, playerSeekBar, playerSize, playerTime, popupLayoutSw600, progressBrightness,
          progressVolume, rateDown, rateUp, subtitlesView, surfacePlayer, viewLayout, watermarkview);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a package:type/entry
    // name, so the message names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
