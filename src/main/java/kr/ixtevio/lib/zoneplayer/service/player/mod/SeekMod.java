/*
 * Clamps and starts seeks on the player, and tracks whether a seek is in progress along with its
 * target. seekTo sets the flag and records the clamped target before asking the player to seek.
 * onSeekEnded clears both and returns that target. fastForward and fastRewind derive a target from
 * the configured skip time.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import android.content.Context;

import kr.ixtevio.lib.zoneplayer.R;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;
import kr.ixtevio.lib.zoneplayer.util.ConfigurationManager;

public class SeekMod extends CompatMod {

    public static interface Listener {
        public void changeSeekState(SeekState seekState);
    }

    private Context context;
    private Listener listener;
    private boolean _isSeeking;
    private long lastSeekValue = 0;

    public SeekMod(DogPlayer player, Context context, Listener listener) {
        super(player);
        this.context = context;
        this.listener = listener;
    }

    public synchronized void seekTo(long milliSecondTime) {
        _isSeeking = true;

        if (player2.getStudyMod().isUseMaxTime()) {
            if (milliSecondTime > player2.getStudyMod().getMaxTime()) {
                milliSecondTime = player2.getStudyMod().getMaxTime();
                player2.toast(context.getResources().getString(R.string.toast_cannot_over_max_time));
            }
        }

        // Clamps in order: the study max time, then 3000 ms before the end, then 0. With duration
        // 60000, a target of 59000 becomes 57000. With duration 2000 the end limit is -1000, and
        // the last step lifts the target to 0.
        long endMilliSecond = player2.duration() - 3000L;

        if (milliSecondTime > endMilliSecond) {
            milliSecondTime = endMilliSecond;
        }

        if (milliSecondTime < 0) {
            milliSecondTime = 0;
        }

        lastSeekValue = milliSecondTime;
        listener.changeSeekState(SeekState.START_SEEK);
        player2.setRealSeekTo(milliSecondTime);
    }

    public synchronized void fastForward() {
        // The configured skip value is multiplied by 1000, so a value of 10 at position 30000
        // gives 40000, which seekTo then clamps. The nested seekTo re-enters the same lock this
        // synchronized method holds.
        long milliSecondTime = player2.currentTime() + (ConfigurationManager.getFastSeekTime(context.getApplicationContext()) * 1000);
        seekTo(milliSecondTime);
    }

    public synchronized void fastRewind() {
        long milliSecondTime = player2.currentTime() - (ConfigurationManager.getFastSeekTime(context.getApplicationContext()) * 1000);
        seekTo(milliSecondTime);
    }

    public synchronized void setSkipTime(int fastSeekTime) {
        ConfigurationManager.setFastSeekTime(context.getApplicationContext(), fastSeekTime);
    }

    public synchronized boolean isSeeking() {
        return _isSeeking;
    }

    @Override
    public synchronized void initVariable() {
        _isSeeking = false;
        lastSeekValue = 0;
    }

    public synchronized long onSeekEnded() {
        _isSeeking = false;
        long seekedTime = lastSeekValue;
        lastSeekValue = 0L;
        return seekedTime;
    }
}
