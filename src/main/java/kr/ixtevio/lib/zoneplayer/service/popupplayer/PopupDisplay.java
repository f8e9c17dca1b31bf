/*
 * Floating popup video player whose view is removed from the WindowManager on close. openPopup
 * binds a DogPlayer and opens the resize/move manager with the video size, then on playerHandler
 * pushes the player's time, duration, play state, buffering, speed and watermark into the UI. The
 * surface holder is passed to the player when the surface is created. Touches reported by the
 * resize/move manager toggle the overlay, and orientation changes are reposted to playerHandler.
 * closePopup detaches the surface and player, removes the window view if it was opened, and stops
 * orientation tracking.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Timer;

import kr.ixtevio.lib.zoneplayer.CustomPlayer;
import kr.ixtevio.lib.zoneplayer.data.playerdata.ZonePlayerData;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerImpl;
import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

public class PopupDisplay extends PopupDisplay4Handler {

    /**
     * Set by openPopup and cleared by closePopup, so closePopup removes the window view at most
     * once per open.
     */
    protected boolean _isOpenPopup = false;
    private boolean isSurfaceCreated;

    /**
     * Every event the manager reports toggles the overlay based on mShowing, whatever the mode or
     * position.
     */
    private final PopupDisplayResizeMoveMgr.ResizeMoveMgrListener resizeMoveMgrListener = new PopupDisplayResizeMoveMgr.ResizeMoveMgrListener() {
        @Override
        public void onEvent(MotionEvent event, PopupDisplayResizeMoveMgr.TouchMode mode, int x, int y) {
            if (!mShowing) {
                showOverlay();
            } else {
                hideOverlay();
            }
        }
    };
    private Timer timer = new Timer();
    protected PopupDisplayResizeMoveMgr mResizeMoveMgr = new PopupDisplayResizeMoveMgr(this, popupSizeType,
            resizeMoveMgrListener);
    private PopupOrientationMod orientationMod =
            new PopupOrientationMod(new PopupOrientationMod.Listener() {
                @Override
                public void onChangeOrientation(final int orientation) {
                    // Posted so the resize runs on playerHandler's thread rather than on the
                    // thread that delivered the orientation callback.
                    playerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mResizeMoveMgr.onUpdateOrientation(orientation);
                        }
                    });
                }
            });

    public PopupDisplay(Context context) {
        super(context);
        initView();
    }

    /**
     * Called before super.closePopup because that call nulls player2, which would leave no player
     * to detach the surface from.
     */
    private synchronized void clearSurfaceHolder() {
        if (player2 != null) {
            ((DogPlayerImpl) player2).clearSurfaceHolder(surfaceHolder);
        }
    }

    /**
     * Brings the popup UI in line with a player that may already be mid-playback. Buffering maps
     * to START_SEEK and no buffering to ENDED_SEEK, and the watermark is cleared when no
     * ZonePlayerData is attached. The popup is resized even when no player is bound.
     */
    private synchronized void initOpenPopup() {
        if (player2 != null) {
            onChangeCurrentTime(player2.currentTime());
            onChangeDuration(player2.duration(), player2.currentTime());
            onChangePlayerState(player2.isPlaying() == true ? PlayerState.STATE_PLAYING : PlayerState.STATE_PAUSED);
            onChangeSeekState(player2.isBuffering() == true ? SeekState.START_SEEK : SeekState.ENDED_SEEK);
            onChangePlaybackSpeed(player2.getPlaybackSpeed());
            ZonePlayerData zonePlayerData = null;
            if (player2.getSourceData() != null) {
                zonePlayerData = player2.getSourceData().getZonePlayerData();
            }
            if (zonePlayerData != null) {
                watermarkWidget.setWatermarkConfigure(zonePlayerData.watermarkData);
            } else {
                watermarkWidget.setWatermarkConfigure(null);
            }
        }
        mResizeMoveMgr.resizePopupPlayView();
    }

    private synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (player2 != null) {
            ((DogPlayerImpl) player2).setSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public synchronized void closePopup() {
        clearSurfaceHolder();
        super.closePopup();

        if (_isOpenPopup) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(this);
            }
            setKeepScreenOn(false);
            _isOpenPopup = false;
        }
        orientationMod.close();
    }

    @Override
    public PopupDisplayResizeMoveMgr getPopupDisplayResizeMoveMgr() {
        return mResizeMoveMgr;
    }

    @Override
    public synchronized SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * The activity is told to close instead of resume only when isFinishPlayer is false and bit 4
     * of the finish type is set; for example, pftype 6 gives 6 & 4 = 4, so willBeClose is true.
     */
    @Override
    public void goActivityCalled(boolean isFinishPlayer) {
        boolean willBeClose = false;
        if (!isFinishPlayer) {
            int pftype = PlayerSettings.instance().getPopupFinishType();
            // 4: close popup and exit player
            if ((pftype & 4) > 0) {
                willBeClose = true;
            }
            Log.v(">>>>>IMGTECH_TEST", "pftype & PopupFinishType.FINISH_TYPE_CLOSE_AND_EXIT_PLAYER" + ": " + (pftype & 4));
        }

        // Closing happens before startActivity, and lastUriData survives it because closePopup
        // does not clear that field.
        closePopup();

        Intent i = new Intent(getContext().getApplicationContext(), CustomPlayer.getPlayerClass());
        i.setAction("ACTION_RETURN_FROM_POPUP");
        i.setData(lastUriData);
        if (willBeClose) {
            i.putExtra("INTENT_WILL_BE_CLOSE_FROM_POPUP_PLAYER", willBeClose);
        } else {
            i.putExtra("INTENT_FROM_POPUP_PLAYER", true);
        }

        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing player activity instead of
        // creating another one; NEW_TASK is needed because this context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(i);

        log("goActivityCalled");
    }

    public static void initOpenPopupOf(PopupDisplay popupDisplay) {
        popupDisplay.initOpenPopup();
    }

    public synchronized boolean isOpened() {
        return _isOpenPopup;
    }

    /**
     * Pauses first, because closePopup on its own only detaches the player and leaves it running.
     */
    @Override
    public synchronized void onClickFinishBtn() {
        if (player2 != null) {
            ((DogPlayerImpl) player2).pause();
        }

        closePopup();
    }

    /**
     * Stores the holder for getSurfaceHolder and clearSurfaceHolder, and hands it to the player if
     * one is bound.
     */
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        surfaceHolder = holder;
        setSurfaceHolder(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
    }

    /**
     * The UI sync is posted rather than run inline, so it executes after the resize manager has
     * been opened with the video size.
     */
    @Override
    public synchronized void openPopup(DogPlayer dogPlayer, Uri lastUriData) {
        super.openPopup(dogPlayer, lastUriData);

        _isOpenPopup = true;

        mResizeMoveMgr.open(this, dogPlayer.getVideoWidth(), dogPlayer.getVideoHeight());

        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                initOpenPopup();
            }
        });

        orientationMod.open(getContext());

    }
}
