/*
 * Holds typed references to the eight views of the popup_player layout. Unlike
 * PopupExoPlayerBinding, it has no optional references: every field is checked in bind. Both
 * inflate methods end in bind, which looks up each view by ID and passes them to the private
 * constructor. Any missing view stops binding with an exception that names it, so a returned
 * instance has no null fields.
 */
package kr.ixtevio.lib.zoneplayer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;

public final class PopupPlayerBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so binding a tree whose root is another type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout framePlayer;

  @NonNull
  public final AppCompatImageView playerBack;

  @NonNull
  public final AppCompatImageView playerFinish;

  @NonNull
  public final RelativeLayout playerHeader;

  @NonNull
  public final ProgressBar playerLoading;

  @NonNull
  public final AppCompatImageView playerPlay;

  @NonNull
  public final StrokeTextView subtitlesView;

  @NonNull
  public final SurfaceView surfacePlayer;

  /**
   * Called only from bind, once all eight views are found. Same-typed parameters such as
   * playerBack, playerFinish and playerPlay rely on their order matching that call.
   */
  private PopupPlayerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout framePlayer,
      @NonNull AppCompatImageView playerBack, @NonNull AppCompatImageView playerFinish,
      @NonNull RelativeLayout playerHeader, @NonNull ProgressBar playerLoading,
      @NonNull AppCompatImageView playerPlay, @NonNull StrokeTextView subtitlesView,
      @NonNull SurfaceView surfacePlayer) {
    this.rootView = rootView;
    this.framePlayer = framePlayer;
    this.playerBack = playerBack;
    this.playerFinish = playerFinish;
    this.playerHeader = playerHeader;
    this.playerLoading = playerLoading;
    this.playerPlay = playerPlay;
    this.subtitlesView = subtitlesView;
    this.surfacePlayer = surfacePlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so bind gets the inflated
    // root itself.
    View root = inflater.inflate(R.layout.popup_player, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its ID in id first, so the throw after the block names the first view in
   * this order that is absent. For example, with player_loading missing, the checks stop there and
   * player_play is never searched.
   */
  @NonNull
  public static PopupPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.frame_player;
      FrameLayout framePlayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (framePlayer == null) {
        break missingId;
      }

      id = R.id.player_back;
      AppCompatImageView playerBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerBack == null) {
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

      // The cast relies on the layout root being a RelativeLayout.
      return new PopupPlayerBinding((RelativeLayout) rootView, framePlayer, playerBack, playerFinish,
          playerHeader, playerLoading, playerPlay, subtitlesView, surfacePlayer);
    }
    // Reached only through a break. The resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
