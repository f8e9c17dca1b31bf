package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kr.obdafen.middle.player.IntroActivity;

/**
 * The intro's handler on the main looper; IntroActivity.init sends it message 1 once the set-up
 * is done, and nothing further waits on that message.
 */
public final class IntroHandler extends Handler {
    public final IntroActivity activity;
    public final int kind;

    /**
     * kind is kept as given. With no handleMessage of its own, message 1 gets Handler's default,
     * which does nothing.
     */
    public IntroHandler(IntroActivity activity, Looper looper, int kind) {
        super(looper);
        this.activity = activity;
        this.kind = kind;
    }
}
