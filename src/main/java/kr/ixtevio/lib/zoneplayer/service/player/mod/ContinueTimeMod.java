/*
 * Resumes playback from a saved position through a three-step state. source stores the resume
 * time, initVariable sets INIT, playContinueTime moves to BEGIN and either seeks or asks the
 * listener to show a dialog, and onSeekEnded moves to COMPLETE and settles play or pause from the
 * autoplay flag. Until initVariable runs the state is null, so playContinueTime then seeks to 0.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;

public class ContinueTimeMod extends CompatMod {

    public static interface Listener {
        public void showContinueTimeDialog(long time);
        public void changePlayerState(PlayerState state);
    }

    public static enum STATE {
        INIT(0), BEGIN(1), COMPLETE(2);

        private final int value;

        private STATE(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    private Listener listener;
    /**
     * Starts true and source resets it to true; playContinueTime overwrites it before onSeekEnded
     * reads it.
     */
    private boolean iCalledPlayContinueTimeAutoplay = true;
    private STATE iCalledPlayContinueTime;
    private long lastContinueMillisecond;

    public ContinueTimeMod(DogPlayer player, Listener listener) {
        super(player);
        this.listener = listener;
    }

    public STATE getCalledPlayContinueTime() {
        return iCalledPlayContinueTime;
    }

    public long getContinueTime() {
        return lastContinueMillisecond;
    }

    @Override
    public void initVariable() {
        iCalledPlayContinueTime = STATE.INIT;
    }

    public void onSeekEnded() {
        if (iCalledPlayContinueTime == STATE.BEGIN) {
            iCalledPlayContinueTime = STATE.COMPLETE;
            // Each branch checks isPlaying, so when the player is already in the wanted state the
            // listener is only told that state and no redundant play or pause is issued.
            if (iCalledPlayContinueTimeAutoplay) {
                if (player2.isPlaying()) {
                    listener.changePlayerState(PlayerState.STATE_PLAYING);
                } else {
                    player2.play();
                }
            } else {
                if (player2.isPlaying()) {
                    player2.pause();
                } else {
                    listener.changePlayerState(PlayerState.STATE_PAUSED);
                }
            }
        }
    }

    public void playContinueTime(boolean autoplay, boolean showDialog) {
        long continueTime = lastContinueMillisecond;
        // A resume time past a known duration is dropped: with duration 60000 and a stored 90000,
        // 60000 - 90000 < 0 gives 0, so the else branch seeks to 0. A duration of 0 or less counts
        // as unknown and leaves the time as is.
        if (player2.duration() > 0) {
            if (player2.duration() - continueTime < 0) {
                continueTime = 0;
            }
        }

        iCalledPlayContinueTimeAutoplay = autoplay;

        if (iCalledPlayContinueTime == STATE.INIT && continueTime > 0) {
            iCalledPlayContinueTime = STATE.BEGIN;

            // The dialog path makes no seek here, and the state stays BEGIN so a later onSeekEnded
            // still applies autoplay.
            if (showDialog) {
                listener.showContinueTimeDialog(continueTime);
            } else {
                player2.seekTo(continueTime);
            }
        } else {
            // Also reached when the state is already BEGIN or COMPLETE, so a repeat call restarts
            // from 0 instead of the saved time.
            iCalledPlayContinueTime = STATE.BEGIN;

            player2.seekTo(0);
        }
    }

    public void source(long continueTime) {
        iCalledPlayContinueTimeAutoplay = true;
        lastContinueMillisecond = continueTime;
    }
}
