/*
 * Runs the video player screen on top of the base video activity: it wires the subtitle, skip and
 * more buttons to MaxyPlayerClickListener instances keyed by an action code, keeps the saved
 * subtitle setting in step with the caption view, and fades the control overlay in and out. The
 * inherited mShowing flag records whether the overlay is up and is read and written by
 * hideOverlay, showOverlay, lockScreen and unlockScreen. While mLocked is set, the overlay methods
 * touch only the background and the lock button. After showOverlay(ms), a FADE_OUT message posted
 * to playerHandler hides the overlay again.
 */
package kr.obdafen.middle.player.zoneplayer;

import app.crashlog.AppLogger;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;


import kr.ixtevio.lib.zoneplayer.gui.video.activity.Dog2Activity;
import kr.ixtevio.lib.zoneplayer.service.handler.HandlerType;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.widget.StrokeTextView;


import app.core.StringUtils;
import app.player.ui2.MaxyPlayerClickListener;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.IndexWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.LectureWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.bookmark.BookmarkWebMod;
import kr.ixtevio.lib.zoneplayer.gui.video.mod.subtitle.SubtitleMod;

public class MaxyPlayerActivity
extends Dog2Activity {
    public View bottomBarView;
    public View bottomOverlayView;
    public ImageView subtitleButton;
    public View moreButton;
    public View topOverlayView;
    public View skipForwardButton;
    public ImageView rotationLockImageView;
    public static final int INITIAL_STATE = 0;
    public View skipBackButton;
    /**
     * Action code 3; this is the subtitle button's listener from onCreate, and unlike the other
     * button listeners it is built with the activity and kept as a field.
     */
    public final MaxyPlayerClickListener subtitleClickListener = new MaxyPlayerClickListener(this, 3);

    @Override
    public final synchronized void setCurrentScreenOrientationType(int n) {
        this.currentScreenOrientationType = n;
        this.setRequestedOrientation(n);
        if (this.mRotationLock != null) {
            // 4 is the free (sensor) rotation mode
            if (n == 4) {
                this.rotationLockImageView.setImageResource(2131231850);
            } else {
                this.rotationLockImageView.setImageResource(2131231851);
            }
        }
        ConfigurationManager.setScreenRotationMode(this, n);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // The base onCreate must run first, because the view lookups and subtitleMod used below
        // rely on state that the base class prepares.
        super.onCreate((Bundle)savedInstanceState);

        AppLogger.getInstance().startPageLog("player");

        this.subtitleButton = this.findViewById(R.id.subtitle_button);
        this.subtitleButton.setOnClickListener(this.subtitleClickListener);

        this.skipBackButton = this.findViewById(R.id.skip_backward_button);
        this.skipBackButton.setOnClickListener(new MaxyPlayerClickListener(this, 0));
        this.skipForwardButton = this.findViewById(R.id.skip_forward_button);
        this.skipForwardButton.setOnClickListener(new MaxyPlayerClickListener(this, 1));
        this.moreButton = this.findViewById(R.id.overflow_show_short);
        this.moreButton.setOnClickListener(new MaxyPlayerClickListener(this, 2));


        // Must come after the subtitleButton lookup, because setClosedCaptionEnabled sets that
        // button's icon. It applies the saved subtitle setting at start-up.
        this.setClosedCaptionEnabled(ConfigurationManager.getUseSubtitles(this.getApplicationContext()));

        this.topOverlayView = this.findViewById(R.id.layout_navigation);
        this.rotationLockImageView = this.findViewById(R.id.zonePlayer_bottom_orientation);


        this.bottomOverlayView = this.findViewById(R.id.overlay_inner_layout);
        this.bottomBarView = this.findViewById(R.id.overlay_control_video);

        if (!this.subtitleMod.getExistSubtitles()) {
            // 8 is View.GONE. When there are no subtitles the button takes no space, and
            // showHeaderWithoutLock never makes it visible again.
            this.subtitleButton.setVisibility(8);
        }

        // Toggles made inside the subtitle module come back through setClosedCaptionEnabled, so
        // the saved setting, the icon and the text view change together.
        this.subtitleMod.setOnSubtitlesToggleListener(this::setClosedCaptionEnabled);

    }

    // MaxyPlayerClickListener's accessors: the web panels, the overlay state, the subtitles
    public static BookmarkWebMod getBookmarkWebMod2(MaxyPlayerActivity activity) { return activity.bookmarkWebMod; }
    public static IndexWebMod getIndexWebMod(MaxyPlayerActivity activity) { return activity.indexWebMod; }
    public static LectureWebMod getLectureWebMod(MaxyPlayerActivity activity) { return activity.lectureWebMod; }
    /**
     * These three accessors all return the same mShowing flag.
     */
    public static boolean isShowing(MaxyPlayerActivity activity) { return activity.mShowing; }
    public static boolean isShowingOverlay(MaxyPlayerActivity activity) { return activity.mShowing; }
    public static boolean isShowingControls(MaxyPlayerActivity activity) { return activity.mShowing; }
    public static boolean isClosedCaptionOn(MaxyPlayerActivity activity) { return activity.isViewClosedCaption; }
    /**
     * Each of these six accessors returns the same subtitleMod instance.
     */
    public static SubtitleMod getSubtitleMod2(MaxyPlayerActivity activity) { return activity.subtitleMod; }
    public static SubtitleMod getSubtitleModSecond(MaxyPlayerActivity activity) { return activity.subtitleMod; }
    public static SubtitleMod getSubtitleModThird(MaxyPlayerActivity activity) { return activity.subtitleMod; }
    public static SubtitleMod getSubtitleModFourth(MaxyPlayerActivity activity) { return activity.subtitleMod; }
    public static SubtitleMod getSubtitleModFifth(MaxyPlayerActivity activity) { return activity.subtitleMod; }
    public static SubtitleMod getSubtitleModSixth(MaxyPlayerActivity activity) { return activity.subtitleMod; }

    @Override
    public final void hideOverlay() {
        RelativeLayout.LayoutParams btnParams;
        if (this.subtitleMod.getExistSubtitles()) {
            // pin the subtitle text to the bottom while the controls are hidden
            btnParams = (RelativeLayout.LayoutParams) this.subtitleMod.getStrokeTextView().getLayoutParams();
            // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM and -1 is RelativeLayout.TRUE; showOverlay
            // later clears the same rule with 0.
            btnParams.addRule(12, -1);
            this.subtitleMod.getStrokeTextView().setLayoutParams(btnParams);
        }
        if (this.mShowing) {
            if (!this.mLocked) {
                this.showHeaderWithoutLock(this.mFadeOut, 4);
                if (isEnablePopupPlayer()) {
                    btnPipMod.hide();
                }
                // The left controller stays untouched when bookmarkOff is "1" or data is null;
                // showOverlay uses the same test, so the two stay symmetric.
                if (this.data != null && !StringUtils.equals(this.data.bookmarkOff, "1")) {
                    this.mOverlayControllerLeft.startAnimation(this.mFadeOut);
                    this.mOverlayControllerLeft.setVisibility(4);
                }
                if (this.isEnableSpeedPlayer()) {
                    this.mOverlayControllerRight.startAnimation(this.mFadeOut);
                    this.mOverlayControllerRight.setVisibility(4);
                }
                this.mOverlayController.startAnimation(this.mFadeOut);
                this.mOverlayController.setVisibility(4);
                this.mOverlayProgress.startAnimation(this.mFadeOut);
                this.mOverlayProgress.setVisibility(4);
                if(isViewScale){
                    this.mZoom.startAnimation(this.mFadeOut);
                    this.mZoom.setVisibility(4);
                }
                for (View customView : this.customControlViews) {
                    customView.startAnimation(this.mFadeOut);
                    customView.setVisibility(4);
                }
                this.topOverlayView.startAnimation(this.mFadeOut);
                this.topOverlayView.setVisibility(4);

                this.bottomOverlayView.startAnimation(this.mFadeOut);
                this.bottomOverlayView.setVisibility(4);
                this.bottomBarView.startAnimation(this.mFadeOut);
                this.bottomBarView.setVisibility(4);
            }
            // Reached whether or not the screen is locked. The background goes GONE (8), so it
            // leaves the layout, while the lock button only turns INVISIBLE (4).
            this.mBackgroundLayout.startAnimation(this.mFadeOut);
            this.mBackgroundLayout.setVisibility(8);
            this.mLock.startAnimation(this.mFadeOut);
            this.mLock.setVisibility(4);
            // Clearing the flag here lets the next showOverlay call fade everything back in.
            this.mShowing = false;
            // An open more-menu popup is closed along with the overlay.
            if (this.mPwMoreMenu != null && this.mPwMoreMenu.isShowing()) {
                this.mPwMoreMenu.dismiss();
            }
        }
    }
    /**
     * Stores b in isViewClosedCaption, saves it as the subtitle setting and swaps the button icon.
     * It then shows or hides the caption view and the subtitle module's own view and switch to
     * match.
     */
    public final void setClosedCaptionEnabled(boolean b){
        int visibility;
        this.isViewClosedCaption = b;
        ConfigurationManager.setUseSubtitles(this.getApplicationContext(), b);
        this.subtitleButton.setImageDrawable(ContextCompat.getDrawable(THIS, b?2131231222:2131231221));
        StrokeTextView mSubtitles = this.subtitleMod.getStrokeTextView();
        // Starts as GONE (8) and becomes VISIBLE (0) only when b is true; for example, b = false
        // sends 8 to setVisibleSubtitleTextView and unchecks the switch.
        int n = 8;
        // The caption view can be null, and then only the module calls below run.
        if (mSubtitles != null) {
            mSubtitles = this.subtitleMod.getStrokeTextView();
            visibility = b?0:8;
            mSubtitles.setVisibility(visibility);
        }
        if(b)
            n = 0;
        this.subtitleMod.setVisibleSubtitleTextView(n);
        this.subtitleMod.setSubtitlesSwitchChecked(b);
    }

    @Override
    public final void lockScreen() {
        try {
            this.mLock.setImageResource(2131231948);
        }
        catch (Exception e) {
        }
        this.showInfo(2131886448, 1000);
        if (this.mShowing) {
            this.showHeaderWithoutLock(this.mFadeOut, 4);

            try {
                this.mLock.startAnimation(this.mFadeOut);
                this.mLock.setVisibility(4);
                if (!StringUtils.equals(this.data.bookmarkOff, "1")) {
                    this.mOverlayControllerLeft.startAnimation(this.mFadeOut);
                    this.mOverlayControllerLeft.setVisibility(4);
                }
                if (this.isEnableSpeedPlayer()) {
                    this.mOverlayControllerRight.startAnimation(this.mFadeOut);
                    this.mOverlayControllerRight.setVisibility(4);
                }
                this.mOverlayController.startAnimation(this.mFadeOut);
                this.mOverlayController.setVisibility(4);
                this.mOverlayProgress.startAnimation(this.mFadeOut);
                this.mOverlayProgress.setVisibility(4);
                btnPipMod.hide();

                for (View customView : this.customControlViews) {
                    customView.startAnimation(this.mFadeOut);
                    customView.setVisibility(4);
                }
                this.bottomOverlayView.startAnimation(this.mFadeOut);
                this.bottomOverlayView.setVisibility(4);
                this.bottomBarView.startAnimation(this.mFadeOut);
                this.bottomBarView.setVisibility(4);
            } catch (Exception e) {}

        }
        // mShowing is not changed above, so hideOverlay still sees it set. It then hides the
        // background and lock again, clears the flag and dismisses the more menu.
        this.hideOverlay();
    }

    @Override
    public final void showHeaderWithoutLock(Animation animation, int v) {
        if (this.subtitleMod.getExistSubtitles()) {
            this.subtitleButton.startAnimation(animation);
            this.subtitleButton.setVisibility(v);
        }
        this.mFinish.startAnimation(animation);
        this.mFinish.setVisibility(v);
        this.mTitleTextView.startAnimation(animation);
        this.mTitleTextView.setVisibility(v);
        this.mMore.startAnimation(animation);
        this.mMore.setVisibility(v);
        this.mRatio.startAnimation(animation);
        this.mRatio.setVisibility(v);
        this.mRotationLock.startAnimation(animation);
        this.mRotationLock.setVisibility(v);
        this.repeatMod.startAnimation(animation);
        this.repeatMod.setVisibility(v);
    }

    @Override
    public final void unlockScreen() {
        this.showInfo(2131886757, 1000);
        this.mLock.setImageResource(2131231949);
        // showOverlay changes no views while mShowing is true, so the flag is forced off first to
        // make it fade every control back in.
        this.mShowing = false;
        this.showOverlay();
    }

    @Override
    public final void showOverlay(int ms) {
        if (!this.mShowing) {
            RelativeLayout.LayoutParams btnParams;
            this.mShowing = true;
            if (!this.mLocked) {
                this.showHeaderWithoutLock(this.mFadeIn, 0);
                if (isEnablePopupPlayer()) {
                    btnPipMod.show();
                }
                // Same bookmarkOff check as the hide paths, so the left controller is only shown
                // when it can be hidden again.
                if (this.data != null && !StringUtils.equals(this.data.bookmarkOff, "1")) {
                    this.mOverlayControllerLeft.startAnimation(this.mFadeIn);
                    this.mOverlayControllerLeft.setVisibility(0);
                }
                if(isEnableSpeedPlayer()){
                    this.mOverlayControllerRight.startAnimation(this.mFadeIn);
                    this.mOverlayControllerRight.setVisibility(0);
                }
                this.mOverlayController.startAnimation(this.mFadeIn);
                this.mOverlayController.setVisibility(0);
                this.mOverlayProgress.startAnimation(this.mFadeIn);
                this.mOverlayProgress.setVisibility(0);
                if(isViewScale){
                    this.mZoom.startAnimation(this.mFadeIn);
                    this.mZoom.setVisibility(0);
                }

                if (this.subtitleMod.getExistSubtitles()) {
                    // release the bottom alignment so the subtitles sit above the controls
                    btnParams = (RelativeLayout.LayoutParams) this.subtitleMod.getStrokeTextView().getLayoutParams();
                    // 0 removes the ALIGN_PARENT_BOTTOM rule that hideOverlay added.
                    btnParams.addRule(12, 0);
                    this.subtitleMod.getStrokeTextView().setLayoutParams(btnParams);
                }

                for (View customView : this.customControlViews) {
                    customView.startAnimation(this.mFadeIn);
                    customView.setVisibility(0);
                }
                this.topOverlayView.startAnimation(this.mFadeIn);
                this.topOverlayView.setVisibility(0);

                this.bottomOverlayView.startAnimation(this.mFadeIn);
                this.bottomOverlayView.setVisibility(0);
                this.bottomBarView.startAnimation(this.mFadeIn);
                this.bottomBarView.setVisibility(0);
            }
            this.mBackgroundLayout.startAnimation(this.mFadeIn);
            this.mBackgroundLayout.setVisibility(0);

            this.mLock.startAnimation(this.mFadeIn);
            this.mLock.setVisibility(0);
        }
        Message message = this.playerHandler.obtainMessage(HandlerType.FADE_OUT);
        if (ms != 0) {
            // Removing the old message first keeps a single pending fade-out, so an earlier timer
            // cannot hide the overlay sooner than the newest ms asks.
            this.playerHandler.removeMessages(HandlerType.FADE_OUT);
            this.playerHandler.sendMessageDelayed(message, ms);
        }
    }


}
