package logviewer;

import android.os.Handler;
import android.os.Looper;

import kr.obdafen.middle.player.MainActivity;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import tasks.ServiceStopTask;

/**
 * Kind 0 checks the network again after a delay; any other kind restarts the menu animation.
 */
public final class DelayedNetworkCheckRunnable implements Runnable {
    public final int kind; public final MainActivity activity;

    public DelayedNetworkCheckRunnable(MainActivity activyt, int kind) {
        this.kind = kind;
        this.activity = activyt;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    // The one-second wait lets a brief drop recover before anything is stopped.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The stop task is posted to the main thread only if the network is still down
                // after the wait.
                if(!Lib.isNetworkAvailable(activity.getContext())) {
                    new Handler(Looper.getMainLooper())
                            .post(new ServiceStopTask(23, this));
                }
                break;

            default:

                // Calls into activity views, so this kind must run on the main thread.
                activity.danchooMenu.initDanchooMenuAnimation();
        }
    }
}
