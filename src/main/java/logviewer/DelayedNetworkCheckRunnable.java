/*
 * Background task whose kind picks the work. Kind 0 waits one second after a network loss and
 * clears the activity's networkCheckRunning flag, so NetworkChangeListener may start another
 * check. If the device is still offline, it then posts the opening of the DownloadManager6 box to
 * the main looper. Any other kind runs the bottom fragment's menu animation setup.
 */
package logviewer;

import android.os.Handler;
import android.os.Looper;

import kr.obdafen.middle.player.MainActivity;
import kr.ixtevio.lib.zoneplayer.util.Lib;
import kr.obdafen.middle.player.fragments.CourseFragment;
import kr.obdafen.middle.player.fragments.DownloadManager6;
import kr.obdafen.middle.player.fragments.LectureFragment;

public final class DelayedNetworkCheckRunnable implements Runnable {
    public final int kind; public final MainActivity activity;

    public DelayedNetworkCheckRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    // The one-second pause blocks whichever thread runs this;
                    // NetworkChangeListener runs kind 0 on a new Thread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The flag is cleared before the network test so a later NONE_NETWORK event can
                // start a new check, and an interrupted sleep still reaches this line.
                activity.networkCheckRunning = false;
                if(!Lib.isNetworkAvailable(activity.getContext())) {
                    // still offline: the download box is what works without a network
                    new Handler(Looper.getMainLooper())
                            .post(() -> DownloadManager6.build(activity)
                                    .addExistCond(LectureFragment.class)
                                    .addExistCond(CourseFragment.class)
                                    .put("isBottom", true)
                                    .setSelectGroup()
                                    .open());
                }
                break;

            default:

                activity.bottomFragment.initDanchooMenuAnimation();
        }
    }
}
