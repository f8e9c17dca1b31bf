/*
 * Binds the media player screen layout to typed, non-null view references so callers avoid
 * repeated id lookups. The two inflate overloads produce the view tree and always finish in bind,
 * which finds each required view by id in a fixed order. If all of them are present, bind hands
 * them to the private constructor, and the resulting object keeps them as final fields. If any is
 * absent, bind stops at the first gap and throws a NullPointerException naming that id, so a
 * caller never receives a partly filled binding.
 */
package kr.obdafen.middle.player.databinding;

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

import kr.obdafen.middle.player.R;
import kr.ixtevio.lib.zoneplayer.widget.BaseSeekBar;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public final class ActivityMediaPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. Bind passes the same object here and as layoutRoot, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentListTitle;

  @NonNull
  public final TextView decoderTv;

  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final LinearLayout indexList;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final AppCompatImageView ivPip;

  @NonNull
  public final FrameLayout layoutPlayer;

  /**
   * Not looked up by id like the other fields: bind fills it by casting the root view itself.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutSeekBar;

  @NonNull
  public final RelativeLayout layoutSeekTime;

  @NonNull
  public final LinearLayout lectureList;

  @NonNull
  public final LinearLayout lockRotateMode;

  @NonNull
  public final LinearLayout playerBackground;

  @NonNull
  public final ImageView playerBookmark;

  @NonNull
  public final ImageView playerBookmarkList;

  @NonNull
  public final LinearLayout playerBottom;

  @NonNull
  public final ImageView playerCcOnOff;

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
  public final RelativeLayout playerHeaderSub;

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
   * Private, so the only way to get an instance is through bind, and bind calls this only after
   * every lookup succeeded, which is what makes the non-null annotations hold.
   */
  private ActivityMediaPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contentListTitle, @NonNull TextView decoderTv,
      @NonNull FrameLayout framePlayer, @NonNull LinearLayout indexList,
      @NonNull ImageView ivImage, @NonNull AppCompatImageView ivPip,
      @NonNull FrameLayout layoutPlayer, @NonNull RelativeLayout layoutRoot,
      @NonNull RelativeLayout layoutSeekBar, @NonNull RelativeLayout layoutSeekTime,
      @NonNull LinearLayout lectureList, @NonNull LinearLayout lockRotateMode,
      @NonNull LinearLayout playerBackground, @NonNull ImageView playerBookmark,
      @NonNull ImageView playerBookmarkList, @NonNull LinearLayout playerBottom,
      @NonNull ImageView playerCcOnOff, @NonNull RelativeLayout playerController,
      @NonNull LinearLayout playerControllerLeft, @NonNull LinearLayout playerControllerRight,
      @NonNull ImageView playerFastForward, @NonNull ImageView playerFastRewind,
      @NonNull ImageView playerFinish, @NonNull RelativeLayout playerHeader,
      @NonNull RelativeLayout playerHeaderSub, @NonNull TextView playerInfo,
      @NonNull StrokeTextView playerLength, @NonNull ProgressBar playerLoading,
      @NonNull ImageView playerLock, @NonNull ImageView playerMore, @NonNull ImageView playerPlay,
      @NonNull LinearLayout playerProgress, @NonNull TextView playerRate,
      @NonNull ImageView playerRatio, @NonNull ImageView playerRepeat,
      @NonNull ImageView playerRotationLock, @NonNull BaseSeekBar playerSeekBar,
      @NonNull ImageView playerSkipNextSource, @NonNull ImageView playerSkipPrevSource,
      @NonNull StrokeTextView playerTime, @NonNull StrokeTextView playerTitle,
      @NonNull LinearLayout playerZoom, @NonNull ImageView playerZoomReset,
      @NonNull StrokeTextView playerZoomText, @NonNull AppCompatImageView rateDown,
      @NonNull AppCompatImageView rateUp, @NonNull StrokeTextView subtitlesView,
      @NonNull SurfaceView surfacePlayer, @NonNull FrameLayout watermarkview) {
    // Arguments are matched by position, and many share a type (rateDown and rateUp are both
    // AppCompatImageView, for example). A swapped argument in the call from bind would still
    // compile and would silently wire the wrong view to a field.
    this.rootView = rootView;
    this.contentListTitle = contentListTitle;
    this.decoderTv = decoderTv;
    this.framePlayer = framePlayer;
    this.indexList = indexList;
    this.ivImage = ivImage;
    this.ivPip = ivPip;
    this.layoutPlayer = layoutPlayer;
    this.layoutRoot = layoutRoot;
    this.layoutSeekBar = layoutSeekBar;
    this.layoutSeekTime = layoutSeekTime;
    this.lectureList = lectureList;
    this.lockRotateMode = lockRotateMode;
    this.playerBackground = playerBackground;
    this.playerBookmark = playerBookmark;
    this.playerBookmarkList = playerBookmarkList;
    this.playerBottom = playerBottom;
    this.playerCcOnOff = playerCcOnOff;
    this.playerController = playerController;
    this.playerControllerLeft = playerControllerLeft;
    this.playerControllerRight = playerControllerRight;
    this.playerFastForward = playerFastForward;
    this.playerFastRewind = playerFastRewind;
    this.playerFinish = playerFinish;
    this.playerHeader = playerHeader;
    this.playerHeaderSub = playerHeaderSub;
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
   * Implements ViewBinding with a narrower RelativeLayout return type, so callers get the root's
   * real class without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated root gets no layout params from any
   * parent.
   */
  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted: the parent is used only to
    // build layout params for the root. The add is done by hand below so that inflate still
    // returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after the root has already been added, so if a required view is missing, the
    // exception is thrown while the root stays attached to the parent.
    return bind(root);
  }

  /**
   * Views are checked in a fixed order, and only the first missing id is reported. With two views
   * missing, for example, the error names whichever comes earlier in this sequence.
   */
  @NonNull
  public static ActivityMediaPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // The labeled block lets every failed check share the single error path after it. Once one
    // lookup returns null, none of the later lookups run.
    missingId: {
      id = R.id.content_list_title;
      // findChildViewById searches the views beneath the root and returns null when no view has
      // the id. That null is what triggers the break.
      TextView contentListTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentListTitle == null) {
        break missingId;
      }

      id = R.id.decoder_tv;
      TextView decoderTv = ViewBindings.findChildViewById(rootView, id);
      if (decoderTv == null) {
        break missingId;
      }

      id = R.id.frame_player;
      FrameLayout framePlayer = ViewBindings.findChildViewById(rootView, id);
      if (framePlayer == null) {
        break missingId;
      }

      id = R.id.index_list;
      LinearLayout indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_pip;
      AppCompatImageView ivPip = ViewBindings.findChildViewById(rootView, id);
      if (ivPip == null) {
        break missingId;
      }

      id = R.id.layout_player;
      FrameLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayer == null) {
        break missingId;
      }

      // Uses the root directly because a lookup that searches beneath the root would not match the
      // root's own id. If the root is not a RelativeLayout, this cast throws a ClassCastException
      // before any later lookup, not the missing-view error.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.layout_seek_bar;
      RelativeLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.layout_seek_time;
      RelativeLayout layoutSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekTime == null) {
        break missingId;
      }

      id = R.id.lecture_list;
      LinearLayout lectureList = ViewBindings.findChildViewById(rootView, id);
      if (lectureList == null) {
        break missingId;
      }

      id = R.id.lock_rotate_mode;
      LinearLayout lockRotateMode = ViewBindings.findChildViewById(rootView, id);
      if (lockRotateMode == null) {
        break missingId;
      }

      id = R.id.player_background;
      LinearLayout playerBackground = ViewBindings.findChildViewById(rootView, id);
      if (playerBackground == null) {
        break missingId;
      }

      id = R.id.player_bookmark;
      ImageView playerBookmark = ViewBindings.findChildViewById(rootView, id);
      if (playerBookmark == null) {
        break missingId;
      }

      id = R.id.player_bookmark_list;
      ImageView playerBookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (playerBookmarkList == null) {
        break missingId;
      }

      id = R.id.player_bottom;
      LinearLayout playerBottom = ViewBindings.findChildViewById(rootView, id);
      if (playerBottom == null) {
        break missingId;
      }

      id = R.id.player_cc_on_off;
      ImageView playerCcOnOff = ViewBindings.findChildViewById(rootView, id);
      if (playerCcOnOff == null) {
        break missingId;
      }

      id = R.id.player_controller;
      RelativeLayout playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.player_controller_left;
      LinearLayout playerControllerLeft = ViewBindings.findChildViewById(rootView, id);
      if (playerControllerLeft == null) {
        break missingId;
      }

      id = R.id.player_controller_right;
      LinearLayout playerControllerRight = ViewBindings.findChildViewById(rootView, id);
      if (playerControllerRight == null) {
        break missingId;
      }

      id = R.id.player_fast_forward;
      ImageView playerFastForward = ViewBindings.findChildViewById(rootView, id);
      if (playerFastForward == null) {
        break missingId;
      }

      id = R.id.player_fast_rewind;
      ImageView playerFastRewind = ViewBindings.findChildViewById(rootView, id);
      if (playerFastRewind == null) {
        break missingId;
      }

      id = R.id.player_finish;
      ImageView playerFinish = ViewBindings.findChildViewById(rootView, id);
      if (playerFinish == null) {
        break missingId;
      }

      id = R.id.player_header;
      RelativeLayout playerHeader = ViewBindings.findChildViewById(rootView, id);
      if (playerHeader == null) {
        break missingId;
      }

      id = R.id.player_header_sub;
      RelativeLayout playerHeaderSub = ViewBindings.findChildViewById(rootView, id);
      if (playerHeaderSub == null) {
        break missingId;
      }

      id = R.id.player_info;
      TextView playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.player_length;
      StrokeTextView playerLength = ViewBindings.findChildViewById(rootView, id);
      if (playerLength == null) {
        break missingId;
      }

      // Each result's type comes from the variable it is assigned to. If a view with this id
      // exists but has another class, the assignment throws a ClassCastException instead of taking
      // the null path.
      id = R.id.player_loading;
      ProgressBar playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_lock;
      ImageView playerLock = ViewBindings.findChildViewById(rootView, id);
      if (playerLock == null) {
        break missingId;
      }

      id = R.id.player_more;
      ImageView playerMore = ViewBindings.findChildViewById(rootView, id);
      if (playerMore == null) {
        break missingId;
      }

      id = R.id.player_play;
      ImageView playerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_progress;
      LinearLayout playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.player_rate;
      TextView playerRate = ViewBindings.findChildViewById(rootView, id);
      if (playerRate == null) {
        break missingId;
      }

      id = R.id.player_ratio;
      ImageView playerRatio = ViewBindings.findChildViewById(rootView, id);
      if (playerRatio == null) {
        break missingId;
      }

      id = R.id.player_repeat;
      ImageView playerRepeat = ViewBindings.findChildViewById(rootView, id);
      if (playerRepeat == null) {
        break missingId;
      }

      id = R.id.player_rotation_lock;
      ImageView playerRotationLock = ViewBindings.findChildViewById(rootView, id);
      if (playerRotationLock == null) {
        break missingId;
      }

      // BaseSeekBar is a library widget, so the layout must declare exactly that class, or a
      // subclass, under this id for the cast to succeed.
      id = R.id.player_seek_bar;
      BaseSeekBar playerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.player_skip_next_source;
      ImageView playerSkipNextSource = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipNextSource == null) {
        break missingId;
      }

      id = R.id.player_skip_prev_source;
      ImageView playerSkipPrevSource = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipPrevSource == null) {
        break missingId;
      }

      id = R.id.player_time;
      StrokeTextView playerTime = ViewBindings.findChildViewById(rootView, id);
      if (playerTime == null) {
        break missingId;
      }

      id = R.id.player_title;
      StrokeTextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.player_zoom;
      LinearLayout playerZoom = ViewBindings.findChildViewById(rootView, id);
      if (playerZoom == null) {
        break missingId;
      }

      id = R.id.player_zoom_reset;
      ImageView playerZoomReset = ViewBindings.findChildViewById(rootView, id);
      if (playerZoomReset == null) {
        break missingId;
      }

      id = R.id.player_zoom_text;
      StrokeTextView playerZoomText = ViewBindings.findChildViewById(rootView, id);
      if (playerZoomText == null) {
        break missingId;
      }

      id = R.id.rate_down;
      AppCompatImageView rateDown = ViewBindings.findChildViewById(rootView, id);
      if (rateDown == null) {
        break missingId;
      }

      id = R.id.rate_up;
      AppCompatImageView rateUp = ViewBindings.findChildViewById(rootView, id);
      if (rateUp == null) {
        break missingId;
      }

      id = R.id.subtitles_view;
      StrokeTextView subtitlesView = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesView == null) {
        break missingId;
      }

      // A SurfaceView is looked up like any other view here: bind does not wait for or check its
      // drawing surface.
      id = R.id.surface_player;
      SurfaceView surfacePlayer = ViewBindings.findChildViewById(rootView, id);
      if (surfacePlayer == null) {
        break missingId;
      }

      // This is the last check. Reaching its end means every id above was found.
      id = R.id.watermarkview;
      FrameLayout watermarkview = ViewBindings.findChildViewById(rootView, id);
      if (watermarkview == null) {
        break missingId;
      }

      // Casts rootView again for the rootView field, giving the same object that was stored in
      // layoutRoot.
      return new ActivityMediaPlayerBinding((RelativeLayout) rootView, contentListTitle,
          decoderTv, framePlayer, indexList, ivImage, ivPip, layoutPlayer, layoutRoot,
          layoutSeekBar, layoutSeekTime, lectureList, lockRotateMode, playerBackground,
          playerBookmark, playerBookmarkList, playerBottom, playerCcOnOff, playerController,
          playerControllerLeft, playerControllerRight, playerFastForward, playerFastRewind,
          playerFinish, playerHeader, playerHeaderSub, playerInfo, playerLength, playerLoading,
          playerLock, playerMore, playerPlay, playerProgress, playerRate, playerRatio, playerRepeat,
          playerRotationLock, playerSeekBar, playerSkipNextSource, playerSkipPrevSource, playerTime,
          playerTitle, playerZoom, playerZoomReset, playerZoomText, rateDown, rateUp,
          subtitlesView, surfacePlayer, watermarkview);
    }
    // Reached only through a break, so id still holds the value set just before the failed lookup.
    // getResourceName turns it into the package:type/entry form, so a missing decoder_tv is
    // reported under its resource name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message combines a fixed prefix with that resource name. The exception type is
    // NullPointerException even though the cause is a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
