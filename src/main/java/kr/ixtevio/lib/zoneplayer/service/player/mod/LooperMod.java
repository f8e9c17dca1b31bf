/*
 * Delivers player change notifications to a DogPlayerListenerManager. If the caller is already on
 * the main thread it calls the manager directly, and otherwise it posts the call to the supplied
 * Handler. Each setOn... method makes that choice. The off-main path builds a throwaway
 * PlayerLooper whose constructor copies the arguments into fields and posts a Runnable that reads
 * them back. The Handler and manager are set once at construction. PlayerLooper is an inner class,
 * so every instance shares them.
 */
package kr.ixtevio.lib.zoneplayer.service.player.mod;

import android.os.Handler;
import android.os.Looper;

import kr.ixtevio.lib.zoneplayer.service.player.DogPlayer;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerEvent;
import kr.ixtevio.lib.zoneplayer.service.player.DogPlayerListenerManager;
import kr.ixtevio.lib.zoneplayer.service.state.PlayerState;
import kr.ixtevio.lib.zoneplayer.service.state.SeekState;

public class LooperMod extends CompatMod {

    /**
     * Exists only for the post made by its constructor, and the instance is not kept. Each
     * overload fills just the fields its callback needs, and the rest keep Java defaults. Overload
     * resolution picks the callback. Two ints match (int, int) exactly, so video sizes are not
     * widened into the (long, long) duration constructor. A single long reaches the current-time
     * constructor and a single float the speed constructor.
     */
    public class PlayerLooper {
        long duration;
        long currentTime;
        float speed;
        PlayerState playerState;
        SeekState seekState;
        DogPlayerEvent event;
        int width;
        int height;

        public PlayerLooper(final long currentTime) {
            this.currentTime = currentTime;
            // The Runnable reads the field, which holds the value captured at construction and is
            // never reassigned, so the post delivers exactly what the caller passed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangeCurrentTime(PlayerLooper.this.currentTime);
                }
            });
        }

        public PlayerLooper(final long duration, final long currentTime) {
            this.currentTime = currentTime;
            this.duration = duration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangeDuration(PlayerLooper.this.duration, PlayerLooper.this.currentTime);
                }
            });
        }

        public PlayerLooper(final PlayerState playerState) {
            this.playerState = playerState;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangePlayerState(PlayerLooper.this.playerState);
                }
            });
        }

        public PlayerLooper(final float speed) {
            this.speed = speed;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangePlaybackSpeed(PlayerLooper.this.speed);
                }
            });
        }

        public PlayerLooper(final SeekState seekState) {
            this.seekState = seekState;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangeSeekState(PlayerLooper.this.seekState);
                }
            });
        }

        public PlayerLooper(final int width, final int height) {
            this.width = width;
            this.height = height;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onChangeVideoSize(PlayerLooper.this.width, PlayerLooper.this.height);
                }
            });
        }

        public PlayerLooper(final DogPlayerEvent event) {
            this.event = event;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dogPlayerListenerManager.onDogPlayerEvent(PlayerLooper.this.event);
                }
            });
        }
    }

    private Handler handler;
    private DogPlayerListenerManager dogPlayerListenerManager;

    public LooperMod(DogPlayer player, Handler handler, DogPlayerListenerManager dogPlayerListenerManager) {
        super(player);
        this.handler = handler;
        this.dogPlayerListenerManager = dogPlayerListenerManager;
    }

    public void setOnChangePlayerState(PlayerState playerState) {
        // Compares the calling thread's Looper with the main Looper. A thread with no Looper gets
        // null from myLooper and takes the posting branch. A direct call finishes before this
        // method returns, while a posted one runs later on the Handler's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangePlayerState(playerState);
        } else {
            new PlayerLooper(playerState);
        }
    }

    public void setOnChangePlaybackSpeed(float rate) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangePlaybackSpeed(rate);
        } else {
            new PlayerLooper(rate);
        }
    }

    /**
     * Duration and current time travel together, so the listener gets a matching pair in one
     * callback.
     */
    public void setOnChangeDuration(long durationMilliseconds, long currentMilliseconds) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangeDuration(durationMilliseconds, currentMilliseconds);
        } else {
            new PlayerLooper(durationMilliseconds, currentMilliseconds);
        }
    }

    public void setOnChangeCurrentTime(long currentMilliseconds) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangeCurrentTime(currentMilliseconds);
        } else {
            new PlayerLooper(currentMilliseconds);
        }
    }

    public void setOnChangeSeekState(SeekState seekState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangeSeekState(seekState);
        } else {
            new PlayerLooper(seekState);
        }
    }

    public void setOnChangeVideoSize(int width, int height) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onChangeVideoSize(width, height);
        } else {
            new PlayerLooper(width, height);
        }
    }

    public void setOnDogPlayerEvent(DogPlayerEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dogPlayerListenerManager.onDogPlayerEvent(event);
        } else {
            new PlayerLooper(event);
        }
    }
}
