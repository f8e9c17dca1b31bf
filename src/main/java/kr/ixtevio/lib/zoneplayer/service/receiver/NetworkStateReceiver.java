/*
 * Turns system connectivity and Wi-Fi broadcasts into NONE_NETWORK, MOBILE and WIFI events for one
 * Listener. Connectivity broadcasts set the state through callNetworkStateListener, and every
 * other broadcast passes the current RSSI to callWifiRSSIListener, which treats Wi-Fi below the
 * PlayerSettings threshold as no network. Mobile and usable Wi-Fi are reported at once. Loss is
 * reported only after the PlayerSettings wait time, and only if no usable network remains then.
 * The state-changing methods are synchronized, and start(listener) must run before any event is
 * delivered.
 */
package kr.ixtevio.lib.zoneplayer.service.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;


import kr.ixtevio.lib.zoneplayer.service.settings.PlayerSettings;
import kr.ixtevio.lib.zoneplayer.util.NetUtil;

public class NetworkStateReceiver extends DogBroadcastReceiver {

    /**
     * INIT matches no real state, so the first connectivity broadcast always counts as a change.
     */
    private NetworkState currentNetworkState = NetworkState.INIT;
    /**
     * Reset to NO_RSSI_VALUE on each state change so the next reading is never skipped as a
     * repeat.
     */
    private int lastRSSI = NO_RSSI_VALUE;
    private static final int NO_RSSI_VALUE = 9999;
    private boolean isEnableWifiSignal = false;
    /**
     * Created without a Looper argument, so delayed loss checks run on the looper of the thread
     * that constructs the receiver.
     */
    private Handler handler = new Handler();
    /**
     * Set when NONE_NETWORK is sent and cleared when MOBILE or WIFI is sent, so each outage is
     * reported at most once.
     */
    private boolean isSendedNoneNetwork;

    // Invoked by the delayed task posted in callNoneNetworkEvent()
    public static void runNoneNetworkEvent(NetworkStateReceiver networkStateReceiver) {
        networkStateReceiver.handleNoneNetworkEvent();
    }

    public interface Listener {
        void onChangeNetworkState(NetworkState networkState);
    }
    private Listener listener;

    public enum NetworkState {
        INIT(-1), NONE_NETWORK(0), MOBILE(1), WIFI(2);

        private int value;

        private NetworkState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public NetworkStateReceiver(Context context) {
        super(context);
    }

    /**
     * Rechecks the state after the delay, since it may have changed during the wait. If Wi-Fi
     * drops at 0 s and mobile connects at 2 s, the check at 5 s sees MOBILE and sends nothing.
     * Weak Wi-Fi counts as no network here.
     */
    private synchronized void handleNoneNetworkEvent(){
        if((this.currentNetworkState == NetworkState.NONE_NETWORK) ||
                (this.currentNetworkState == NetworkState.WIFI && !this.isEnableWifiSignal)){
            // Earlier delayed posts are never removed, so several checks can run in one outage;
            // the flag lets only the first one report.
            if(this.listener != null && !isSendedNoneNetwork) {
                isSendedNoneNetwork = true;
                this.listener.onChangeNetworkState(NetworkState.NONE_NETWORK);
            }
        }
    }

    /**
     * Repeats of the current state send nothing. Entering WIFI assumes a usable signal until an
     * RSSI reading says otherwise.
     */
    private synchronized void callNetworkStateListener(NetworkState networkState) {
        if (this.currentNetworkState != networkState) {
            switch (networkState) {
                case NONE_NETWORK:
                    this.lastRSSI = NO_RSSI_VALUE;
                    this.isEnableWifiSignal = false;
                    this.currentNetworkState = networkState;
                    this.callNoneNetworkEvent();
                    break;
                case MOBILE:
                    this.lastRSSI = NO_RSSI_VALUE;
                    this.isEnableWifiSignal = false;
                    this.currentNetworkState = networkState;
                    this.callNotNoneNetworkEvent(NetworkState.MOBILE);
                    break;
                case WIFI:
                    this.lastRSSI = NO_RSSI_VALUE;
                    this.isEnableWifiSignal = true;
                    this.currentNetworkState = networkState;
                    this.callNotNoneNetworkEvent(NetworkState.WIFI);
                    break;
            }
        }
    }

    private synchronized void callNoneNetworkEvent() {
        handler.postDelayed(() -> runNoneNetworkEvent(this), PlayerSettings.instance().getWaitTimeForNoneNetwork());
    }

    private synchronized void callNotNoneNetworkEvent(NetworkState networkState) {
        if (NetworkState.NONE_NETWORK != networkState) {
            isSendedNoneNetwork = false;
            if (this.listener != null) {
                this.listener.onChangeNetworkState(networkState);
            }
        }
    }

    /**
     * With the default threshold of -75, a reading of -80 marks Wi-Fi unusable and schedules a
     * delayed loss check. A later reading of -75 marks it usable again and sends WIFI at once.
     */
    private synchronized void callWifiRSSIListener(int rssi) {
        switch (currentNetworkState) {
            case NONE_NETWORK:
            case MOBILE:
            case INIT:
                this.lastRSSI = NO_RSSI_VALUE;
                this.isEnableWifiSignal = false;
                break;
            case WIFI:
                if (this.lastRSSI != rssi) {
                    if (rssi >= PlayerSettings.instance().getEnableWifiRSS()) {
                        if (!this.isEnableWifiSignal) {
                            this.isEnableWifiSignal = true;
                            callNotNoneNetworkEvent(NetworkState.WIFI);
                        }
                    } else {
                        if (this.isEnableWifiSignal) {
                            this.isEnableWifiSignal = false;
                            callNoneNetworkEvent();
                        }
                    }
                    this.lastRSSI = rssi;
                }
                break;
        }
    }

    public static NetworkStateReceiver start(Context context, Listener listener) {
        NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(context);
        networkStateReceiver.start(listener);
        return networkStateReceiver;
    }

    /**
     * Returns null so a caller can write receiver = stop(receiver); a null argument is ignored.
     */
    public static NetworkStateReceiver stop(NetworkStateReceiver networkStateReceiver) {
        if (networkStateReceiver != null) {
            networkStateReceiver.stop();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        if (this.listener == null) {
            return;
        }
        // A missing intent or action becomes an empty string and so takes the RSSI path.
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = "";
        }
        if (action == null) {
            action = "";
        }
        int rssi = NetUtil.getWifiRSSI3(context);
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            // A type name other than WIFI or MOBILE leaves the state unchanged.
            if (networkInfo == null) {
                this.callNetworkStateListener(NetworkState.NONE_NETWORK);
            } else {
                String typeName = networkInfo.getTypeName();
                if (typeName != null) {
                    if (typeName.equals("WIFI")) {
                        this.callNetworkStateListener(NetworkState.WIFI);
                    } else if (typeName.equals("MOBILE")) {
                        this.callNetworkStateListener(NetworkState.MOBILE);
                    }
                }
            }
        } else {
            this.callWifiRSSIListener(rssi);
        }
    }

    @Override
    public synchronized void stop() {
        // With the listener cleared, pending delayed checks and late broadcasts send nothing.
        this.listener = null;
        super.stop();
    }

    public synchronized void start(Listener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        super.start(filter);
    }

}
