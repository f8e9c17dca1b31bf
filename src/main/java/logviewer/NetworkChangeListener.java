/*
 * Reacts to network changes for MainActivity. On NONE_NETWORK, and only while the last shown page
 * is exactly a HomeFragment, it starts one DelayedNetworkCheckRunnable of kind 0 on a new thread.
 * Other states are ignored.
 */
package logviewer;

import pellabex.android.solah.sys.paper.PaperCompat;

import kr.obdafen.middle.player.MainActivity;
import kr.obdafen.middle.player.fragments.HomeFragment;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public final class NetworkChangeListener implements NetworkStateReceiver.Listener {
    public final MainActivity activity;

    public NetworkChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeNetworkState(NetworkStateReceiver.NetworkState state) {
        switch (state) {
            case NONE_NETWORK:
                PaperCompat paper = activity.getLastPaperCompat();
                // getClass().equals matches HomeFragment itself, not its subclasses.
                if (paper != null && paper.getClass().equals(HomeFragment.class)) {
                    // Locking on the activity makes the test and set of networkCheckRunning atomic
                    // among callers, so overlapping events start a single check; the runnable
                    // clears the flag after its one-second wait.
                    synchronized (activity) {
                        if (activity.networkCheckRunning) {
                            return;
                        }
                        activity.networkCheckRunning = true;
                        new Thread(new DelayedNetworkCheckRunnable(activity, 0)).start();
                    }
                }
                break;
            default:
                break;
        }
    }
}
