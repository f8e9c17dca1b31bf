/*
 * Keeps the playback rate, applying it to the player, saving it through ConfigurationManager and
 * notifying the listener. The constructor picks a 4.0 or 2.0 upper limit from configuration and
 * loads the saved rate. setPlaybackSpeedDelta steps the player's rate by 0.1 within that range.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import android.annotation.TargetApi;
import android.content.Context;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;
import kr.ixtevio.lib.zoneplayer.util.Lib;

public class SpeedMod extends CompatMod {

    public static final float RATE_MIN = 0.5f;
    public static final float RATE_MAX = 2.0f;
    public static final float RATE_MAX_4X = 4.0f;

    public static interface Listener {
        public void changePlaybackSpeed(float rate);
    }

    private Context context;
    private Listener listener;
    private float _currentPlaybackSpeed = 1.0f;
    private float _playbackSpeedMax;

    public SpeedMod(DogPlayer player, Context context, Listener listener) {
        super(player);
        this.context = context;
        this.listener = listener;
        if (ConfigurationManager.getAllowRate4x(context.getApplicationContext())) {
            _playbackSpeedMax = RATE_MAX_4X;
        } else {
            _playbackSpeedMax = RATE_MAX;
        }
        _currentPlaybackSpeed = ConfigurationManager.getPlayRate(context.getApplicationContext());
    }

    public synchronized float getPlaybackSpeed() {
        return _currentPlaybackSpeed;
    }

    public synchronized void setPlaybackSpeed(float rate) {
        try {
            rate = fixFloat(rate);
            // The field, listener and saved setting change only when the player accepts the rate.
            // No range check is made here, and any exception, including a parse failure in
            // fixFloat, is printed and ignored.
            if (player2.setRealPlaybackSpeed(rate)) {
                _currentPlaybackSpeed = rate;
                listener.changePlaybackSpeed(rate);
                ConfigurationManager.setPlayRate(context, player2.getPlaybackSpeed());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    public synchronized void setPlaybackSpeedDelta(boolean increase) {
        float delta = 0.1f;
        float speed = player2.getPlaybackSpeed();

        if (increase) {
            speed += delta;
        } else {
            speed -= delta;
        }

        try {
            speed = fixFloat(speed);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A step that leaves the range is dropped: at 2.0 with a limit of 2.0, increasing gives
        // 2.1 and nothing changes.
        if (Float.compare(speed, RATE_MIN) >= 0 &&
                Float.compare(speed, _playbackSpeedMax) <= 0) {
            player2.setPlaybackSpeed(speed);
        }
    }

    /**
     * Round-trips the value through the string from Lib.formatRateString, so its precision is
     * whatever that format keeps. parseFloat throws NumberFormatException if the string is not a
     * number.
     */
    public static float fixFloat(float value) {
        return Float.parseFloat(Lib.formatRateString(value));
    }
}
