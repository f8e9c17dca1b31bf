/*
 * Forwards callbacks from both receivers to the owning IMGApplicationNetworks through its static
 * dispatch methods, which update stored state and notify listeners.
 */
package kr.ixtevio.lib.zoneplayer;

import kr.ixtevio.lib.zoneplayer.service.receiver.AirplaneModeReceiver;
import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public final class NetworkListenerAdapter implements NetworkStateReceiver.Listener, AirplaneModeReceiver.Listener {
	public final IMGApplicationNetworks networks;

	public NetworkListenerAdapter(IMGApplicationNetworks networks) {
		this.networks = networks;
	}

	@Override
	public void onChangeMode(final boolean airplaneMode) {
		IMGApplicationNetworks.dispatchAirplaneMode(networks, airplaneMode);
	}

	@Override
	public void onChangeNetworkState(final NetworkStateReceiver.NetworkState state) {
		IMGApplicationNetworks.dispatchNetworkState(networks, state);
	}
}
