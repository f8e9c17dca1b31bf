/*
 * Base popup view that acts as the listener of one DogPlayer at a time. openPopup pauses and
 * unregisters any previously bound player, stores the new player and last URI, registers itself
 * and shows the surface view. closePopup unregisters, drops the player and hides the surface.
 * Subclasses supply the surface and render state changes through the abstract callbacks, and the
 * remaining listener callbacks are empty here.
 */
package kr.ixtevio.lib.zoneplayer.service.popupplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerEvent;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerListener;
import kr.ixtevio.lib.zoneplayer.service.player.PlayerErrorType;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

public abstract class PopupDisplay1Player extends RelativeLayout implements DogPlayerListener {

    /**
     * Null whenever no popup is open; the subclass below checks it before every use.
     */
    protected DogPlayer player2;
    /**
     * Not cleared by closePopup, so PopupDisplay.goActivityCalled can still read it after closing.
     */
    protected Uri lastUriData;

    public PopupDisplay1Player(Context context) {
        super(context);
    }

    public abstract SurfaceView getSurfaceView();

    public abstract SurfaceHolder getSurfaceHolder();

    @Override
    public void onAirplainMode() { }

    @Override
    @CallSuper
    public void onDisableAllNetwork() {

    }

    @Override
    public abstract void onChangeSeekState(SeekState state);
    @Override
    public abstract void onChangePlaybackSpeed(float speed);
    @Override
    public abstract void onChangeVideoSize(int width, int height);
    @Override
    public abstract void onChangePlayerState(PlayerState state);
    @Override
    public abstract void onChangeCurrentTime(long currentTime);
    @Override
    public abstract void onChangeDuration(long duration, long current);

    @Override
    public void onDogPlayerEvent(DogPlayerEvent event) {

    }

    @Override
    public void onRetrySource(PlayerErrorType errorType, int retryCount) {

    }

    @Override
    @CallSuper
    public void onPermissionMobileNetwork() {

    }

    /**
     * Subclasses must call this after releasing anything that needs player2, because player2 is
     * null afterwards.
     */
    @CallSuper
    public synchronized void closePopup() {
        if(player2 != null) {
            player2.removeDogPlayerListener(this);
            player2 = null;
        }

        getSurfaceView().setVisibility(View.GONE);
    }

    public void log(String what) {
        Log.v(">>>>>>","[PopupDisplay] "+what);
    }
    /**
     * dogPlayer must be non-null, since the listener is added to it directly; reopening while a
     * player is bound pauses that old player.
     */
    @CallSuper
    public synchronized void openPopup(DogPlayer dogPlayer, Uri lastUriData) {
        if (player2 != null) {
            player2.removeDogPlayerListener(this);
            player2.pause();
        }

        this.lastUriData = lastUriData;
        this.player2 = dogPlayer;

        player2.addDogPlayerListener(this);

        getSurfaceView().setVisibility(View.VISIBLE);
    }
}
