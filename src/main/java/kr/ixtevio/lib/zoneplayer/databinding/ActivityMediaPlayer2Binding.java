/*
 * Holds typed references to the views of the activity_media_player_2 layout so callers can reach
 * each control without repeated ID lookups. A caller gets an instance from inflate, which inflates
 * the layout and hands its root to bind, or calls bind directly on a root that is already
 * inflated. bind looks up each ID in a fixed order and stops at the first required view it cannot
 * find, throwing with that view's resource name. The root view fills both getRoot and layoutRoot,
 * and every field is final, so the references never change after bind returns.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public final class ActivityMediaPlayer2Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it, and layoutRoot refers to
   * the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView decoderTv;

  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final ImageView ivImage;

  /**
   * Callers must null-check this before use, because bind stores whatever the lookup returned
   * without failing.
   */
  @Nullable
  public final AppCompatImageView ivMode;

  @NonNull
  public final AppCompatImageView ivPip;

  @NonNull
  public final FrameLayout layoutPlayer;

  /**
   * Never looked up by ID: bind casts the root view itself into this field, so it is the same
   * instance as rootView.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutSeekBar;

  @NonNull
  public final LinearLayout playerBackground;

  @NonNull
  public final ImageView playerBookmark;

  @NonNull
  public final ImageView playerBookmarkList;

  @NonNull
  public final RelativeLayout playerController;

  @NonNull
  public final LinearLayout playerControllerLeft;

  @NonNull
  public final LinearLayout playerControllerRight;

  @NonNull
  public final ImageView playerFastForward;

  @NonNull
  public final ImageView playerFastRewind;

  @NonNull
  public final ImageView playerFinish;

  @NonNull
  public final RelativeLayout playerHeader;

  @NonNull
  public final TextView playerInfo;

  @NonNull
  public final StrokeTextView playerLength;

  @NonNull
  public final ProgressBar playerLoading;

  @NonNull
  public final ImageView playerLock;

  @NonNull
  public final ImageView playerMore;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final LinearLayout playerProgress;

  @NonNull
  public final TextView playerRate;

  @NonNull
  public final ImageView playerRatio;

  @NonNull
  public final ImageView playerRepeat;

  @NonNull
  public final ImageView playerRotationLock;

  @NonNull
  public final BaseSeekBar playerSeekBar;

  @NonNull
  public final ImageView playerSkipNextSource;

  @NonNull
  public final ImageView playerSkipPrevSource;

  @NonNull
  public final StrokeTextView playerTime;

  @NonNull
  public final StrokeTextView playerTitle;

  /**
   * Like ivMode, this holds whatever the lookup returned, possibly null, so dereference it only
   * after a null check.
   */
  @Nullable
  public final LinearLayout playerUnderMoreBtn;

  @NonNull
  public final LinearLayout playerZoom;

  @NonNull
  public final ImageView playerZoomReset;

  @NonNull
  public final StrokeTextView playerZoomText;

  @NonNull
  public final AppCompatImageView rateDown;

  @NonNull
  public final AppCompatImageView rateUp;

  @NonNull
  public final StrokeTextView subtitlesView;

  @NonNull
  public final SurfaceView surfacePlayer;

  @NonNull
  public final FrameLayout watermarkview;

  /**
   * Private so that bind is the only way to create an instance. The parameter order must match the
   * argument order in bind's constructor call: many parameters share a type, so a swap would still
   * compile but bind the wrong views.
   */
  private ActivityMediaPlayer2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView decoderTv, @NonNull FrameLayout framePlayer, @NonNull ImageView ivImage,
      @Nullable AppCompatImageView ivMode, @NonNull AppCompatImageView ivPip,
      @NonNull FrameLayout layoutPlayer, @NonNull RelativeLayout layoutRoot,
      @NonNull RelativeLayout layoutSeekBar, @NonNull LinearLayout playerBackground,
      @NonNull ImageView playerBookmark, @NonNull ImageView playerBookmarkList,
      @NonNull RelativeLayout playerController, @NonNull LinearLayout playerControllerLeft,
      @NonNull LinearLayout playerControllerRight, @NonNull ImageView playerFastForward,
      @NonNull ImageView playerFastRewind, @NonNull ImageView playerFinish,
      @NonNull RelativeLayout playerHeader, @NonNull TextView playerInfo,
      @NonNull StrokeTextView playerLength, @NonNull ProgressBar playerLoading,
      @NonNull ImageView playerLock, @NonNull ImageView playerMore, @NonNull ImageView playerPlay,
      @NonNull LinearLayout playerProgress, @NonNull TextView playerRate,
      @NonNull ImageView playerRatio, @NonNull ImageView playerRepeat,
      @NonNull ImageView playerRotationLock, @NonNull BaseSeekBar playerSeekBar,
      @NonNull ImageView playerSkipNextSource, @NonNull ImageView playerSkipPrevSource,
      @NonNull StrokeTextView playerTime, @NonNull StrokeTextView playerTitle,
      @Nullable LinearLayout playerUnderMoreBtn, @NonNull LinearLayout playerZoom,
      @NonNull ImageView playerZoomReset, @NonNull StrokeTextView playerZoomText,
      @NonNull AppCompatImageView rateDown, @NonNull AppCompatImageView rateUp,
      @NonNull StrokeTextView subtitlesView, @NonNull SurfaceView surfacePlayer,
      @NonNull FrameLayout watermarkview) {
    // No validation happens here because bind has already rejected any missing required view.
    this.rootView = rootView;
    this.decoderTv = decoderTv;
    this.framePlayer = framePlayer;
    this.ivImage = ivImage;
    this.ivMode = ivMode;
    this.ivPip = ivPip;
    this.layoutPlayer = layoutPlayer;
    this.layoutRoot = layoutRoot;
    this.layoutSeekBar = layoutSeekBar;
    this.playerBackground = playerBackground;
    this.playerBookmark = playerBookmark;
    this.playerBookmarkList = playerBookmarkList;
    this.playerController = playerController;
    this.playerControllerLeft = playerControllerLeft;
    this.playerControllerRight = playerControllerRight;
    this.playerFastForward = playerFastForward;
    this.playerFastRewind = playerFastRewind;
    this.playerFinish = playerFinish;
    this.playerHeader = playerHeader;
    this.playerInfo = playerInfo;
    this.playerLength = playerLength;
    this.playerLoading = playerLoading;
    this.playerLock = playerLock;
    this.playerMore = playerMore;
    this.playerPlay = playerPlay;
    this.playerProgress = playerProgress;
    this.playerRate = playerRate;
    this.playerRatio = playerRatio;
    this.playerRepeat = playerRepeat;
    this.playerRotationLock = playerRotationLock;
    this.playerSeekBar = playerSeekBar;
    this.playerSkipNextSource = playerSkipNextSource;
    this.playerSkipPrevSource = playerSkipPrevSource;
    this.playerTime = playerTime;
    this.playerTitle = playerTitle;
    this.playerUnderMoreBtn = playerUnderMoreBtn;
    this.playerZoom = playerZoom;
    this.playerZoomReset = playerZoomReset;
    this.playerZoomText = playerZoomText;
    this.rateDown = rateDown;
    this.rateUp = rateUp;
    this.subtitlesView = subtitlesView;
    this.surfacePlayer = surfacePlayer;
    this.watermarkview = watermarkview;
  }

  /**
   * Returns the root given to bind; after inflate(inflater) that root has no parent, so the caller
   * must attach it, for example with setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attaching; with no parent,
   * LayoutInflater drops the layout parameters declared on the layout's root element.
   */
  @NonNull
  public static ActivityMediaPlayer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_media_player_2 and binds it; attachToParent true requires a non-null parent,
   * since parent.addView is then called on it.
   */
  @NonNull
  public static ActivityMediaPlayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent while leaving the attach step to this method; the call then returns the inflated
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_media_player_2, parent, false);
    // Attaching here, after inflation, guarantees that bind receives the layout root rather than
    // the parent, which the inflater would return if it attached the view itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing this throws, and with attachToParent true root has already
    // been added to parent by then.
    return bind(root);
  }

  /**
   * Resolves each required view beneath rootView and throws on the first one not found; rootView
   * must be a RelativeLayout, or a cast throws ClassCastException.
   */
  @NonNull
  public static ActivityMediaPlayer2Binding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its ID; iv_mode and
    // player_under_more_btn are optional and may be null.
    int id;
    missingId: {
      // Each required lookup sets id first so that a break names the view that was absent; for
      // example, if frame_player is missing, id still holds R.id.frame_player when the block
      // exits.
      id = R.id.decoder_tv;
      // A view with this ID but of another class fails this cast with ClassCastException, not with
      // the missing-view error.
      TextView decoderTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (decoderTv == null) {
        break missingId;
      }

      id = R.id.frame_player;
      FrameLayout framePlayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framePlayer == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // No id assignment here, so id keeps R.id.iv_image; that is harmless only because no break
      // follows. If this view were made required, id would have to be set first, or the error
      // would name iv_image.
      AppCompatImageView ivMode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_mode);

      id = R.id.iv_pip;
      AppCompatImageView ivPip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPip == null) {
        break missingId;
      }

      id = R.id.layout_player;
      FrameLayout layoutPlayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      // The root doubles as layout_root, so no lookup is made; a root that is not a RelativeLayout
      // fails here with ClassCastException before the later views are checked.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.layout_seek_bar;
      RelativeLayout layoutSeekBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.player_background;
      LinearLayout playerBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerBackground == null) {
        break missingId;
      }

      id = R.id.player_bookmark;
      ImageView playerBookmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBookmark == null) {
        break missingId;
      }

      id = R.id.player_bookmark_list;
      ImageView playerBookmarkList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBookmarkList == null) {
        break missingId;
      }

      id = R.id.player_controller;
      RelativeLayout playerController = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.player_controller_left;
      LinearLayout playerControllerLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerControllerLeft == null) {
        break missingId;
      }

      id = R.id.player_controller_right;
      LinearLayout playerControllerRight = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerControllerRight == null) {
        break missingId;
      }

      id = R.id.player_fast_forward;
      ImageView playerFastForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFastForward == null) {
        break missingId;
      }

      id = R.id.player_fast_rewind;
      ImageView playerFastRewind = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFastRewind == null) {
        break missingId;
      }

      id = R.id.player_finish;
      ImageView playerFinish = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerFinish == null) {
        break missingId;
      }

      id = R.id.player_header;
      RelativeLayout playerHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerHeader == null) {
        break missingId;
      }

      id = R.id.player_info;
      TextView playerInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.player_length;
      // player_length, player_time, player_title, player_zoom_text and subtitles_view are all cast
      // to StrokeTextView, so a plain TextView at any of those IDs throws ClassCastException.
      StrokeTextView playerLength = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerLength == null) {
        break missingId;
      }

      id = R.id.player_loading;
      ProgressBar playerLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_lock;
      ImageView playerLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerLock == null) {
        break missingId;
      }

      id = R.id.player_more;
      ImageView playerMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerMore == null) {
        break missingId;
      }

      id = R.id.player_play;
      ImageView playerPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_progress;
      LinearLayout playerProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.player_rate;
      TextView playerRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playerRate == null) {
        break missingId;
      }

      id = R.id.player_ratio;
      ImageView playerRatio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerRatio == null) {
        break missingId;
      }

      id = R.id.player_repeat;
      ImageView playerRepeat = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerRepeat == null) {
        break missingId;
      }

      id = R.id.player_rotation_lock;
      ImageView playerRotationLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerRotationLock == null) {
        break missingId;
      }

      // Cast to the library's BaseSeekBar, so the layout must declare that class or a subclass at
      // player_seek_bar.
      id = R.id.player_seek_bar;
      BaseSeekBar playerSeekBar = (BaseSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_skip_next_source;
      ImageView playerSkipNextSource = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerSkipNextSource == null) {
        break missingId;
      }

      id = R.id.player_skip_prev_source;
      ImageView playerSkipPrevSource = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerSkipPrevSource == null) {
        break missingId;
      }

      id = R.id.player_time;
      StrokeTextView playerTime = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerTime == null) {
        break missingId;
      }

      id = R.id.player_title;
      StrokeTextView playerTitle = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      // Optional like iv_mode; id still holds R.id.player_title here, and the next required lookup
      // overwrites it before any break can happen.
      LinearLayout playerUnderMoreBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.player_under_more_btn);

      id = R.id.player_zoom;
      LinearLayout playerZoom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playerZoom == null) {
        break missingId;
      }

      id = R.id.player_zoom_reset;
      ImageView playerZoomReset = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerZoomReset == null) {
        break missingId;
      }

      id = R.id.player_zoom_text;
      StrokeTextView playerZoomText = (StrokeTextView) ViewBindings.findChildViewById(rootView, id);
      if (playerZoomText == null) {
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

      // Any subclass of SurfaceView at surface_player also passes this cast.
      id = R.id.surface_player;
      SurfaceView surfacePlayer = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfacePlayer == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every @NonNull field has a value.
      id = R.id.watermarkview;
      FrameLayout watermarkview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (watermarkview == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; rootView is cast again here,
      // so the root and layoutRoot end up as one object.
      return new ActivityMediaPlayer2Binding((RelativeLayout) rootView, decoderTv, framePlayer,
          ivImage, ivMode, ivPip, layoutPlayer, layoutRoot, layoutSeekBar, playerBackground,
          playerBookmark, playerBookmarkList, playerController, playerControllerLeft,
          playerControllerRight, playerFastForward, playerFastRewind, playerFinish, playerHeader,
          playerInfo, playerLength, playerLoading, playerLock, playerMore, playerPlay,
          playerProgress, playerRate, playerRatio, playerRepeat, playerRotationLock, playerSeekBar,
          playerSkipNextSource, playerSkipPrevSource, playerTime, playerTitle, playerUnderMoreBtn,
          playerZoom, playerZoomReset, playerZoomText, rateDown, rateUp, subtitlesView,
          surfacePlayer, watermarkview);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first required view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
