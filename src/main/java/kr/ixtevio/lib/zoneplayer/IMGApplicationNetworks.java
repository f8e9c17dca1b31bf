/*
 * Tracks the current network state and airplane mode and fans changes out to registered listeners.
 * Receivers started in onCreate report to NetworkListenerAdapter instances, which call the static
 * dispatch methods. Those methods store the new value and notify each listener. safeLock guards
 * the stored state and the listener list.
 */
package kr.ixtevio.lib.zoneplayer;

import android.app.Application;

import java.util.ArrayList;

import kr.ixtevio.lib.zoneplayer.service.receiver.AirplaneModeReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver.NetworkState;

public class IMGApplicationNetworks  extends Application {


	public interface OnChangeNetworkListener{
		void onChangeNetworkState(NetworkState state);
		void onChangeAirplaneMode(boolean airplaneMode);
	}

	/**
	 * Every notification runs listener callbacks while holding this lock.
	 */
	public final Object safeLock = new Object();

	protected NetworkStateReceiver 		networkStateReceiver = null;
	protected AirplaneModeReceiver 		airplaneModeReceiver = null;
	private final ArrayList<OnChangeNetworkListener> listeners = new ArrayList<>();

	private NetworkState				networkState    = NetworkState.INIT;
	private boolean 					isAirplaneMode  = false;
	
	/**
	 * Both receivers get a separate adapter, and each forwards into this same object.
	 */
	NetworkStateReceiver.Listener networkStateListener = new NetworkListenerAdapter(this);
	AirplaneModeReceiver.Listener airplaneModeListener = new NetworkListenerAdapter(this);

	public static void dispatchAirplaneMode(IMGApplicationNetworks applicationNetworks, boolean airplaneMode) {
		applicationNetworks.notifyAirplaneMode(airplaneMode);
	}

	public static void dispatchNetworkState(IMGApplicationNetworks applicationNetworks, NetworkState state) {
		applicationNetworks.notifyNetworkState(state);
	}
	
	private void notifyNetworkState(final NetworkState state) {
		synchronized (safeLock) {
			networkState = state;
			// A callback must not add or remove listeners, because changing the ArrayList during
			// this loop throws ConcurrentModificationException.
			for (OnChangeNetworkListener onChangeNetworkListener : listeners) {
				onChangeNetworkListener.onChangeNetworkState(state);
			}
		}
	}
	
	private void notifyAirplaneMode(final boolean airplaneMode) {
		synchronized (safeLock) {
			isAirplaneMode = airplaneMode;
			for (OnChangeNetworkListener onChangeNetworkListener : listeners) {
				onChangeNetworkListener.onChangeAirplaneMode(airplaneMode);
			}
		}
	}

	/**
	 * Duplicate registrations are ignored. A new listener is told the current state at once: the
	 * network state only once it has left INIT, and airplane mode always.
	 */
	public void addOnChangeNetworkListener2(OnChangeNetworkListener onChangeNetworkListener) {
		synchronized (safeLock) {
			if (!listeners.contains(onChangeNetworkListener)) {
				listeners.add(onChangeNetworkListener);
				if (networkState != NetworkState.INIT) {
					onChangeNetworkListener.onChangeNetworkState(networkState);
				}
				onChangeNetworkListener.onChangeAirplaneMode(isAirplaneMode);
			}
		}
	}
	
	public NetworkState getNetworkState() {
		synchronized (safeLock) {
			return networkState;
		}
	}
	
	public boolean isAirplaneMode2() {
		synchronized (safeLock) {
			return isAirplaneMode;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The null checks keep a repeated onCreate call from registering the receivers twice.
		if (networkStateReceiver == null) {
			networkStateReceiver = NetworkStateReceiver.start(this, networkStateListener);
		}

		if (airplaneModeReceiver == null) {
			airplaneModeReceiver = AirplaneModeReceiver.start(this, airplaneModeListener);
		}
	}

	public void removeOnChangeNetworkListener2(OnChangeNetworkListener onChangeNetworkListener) {
		synchronized (safeLock) {
			listeners.remove(onChangeNetworkListener);
		}
	}

}
