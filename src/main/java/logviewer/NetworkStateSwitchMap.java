/*
 * Table from each NetworkStateReceiver.NetworkState ordinal to a fixed case number: MOBILE 1, WIFI
 * 2, NONE_NETWORK 3, INIT 4. Its length follows the enum's size when the class loads.
 */
package logviewer;

import kr.ixtevio.lib.zoneplayer.service.receiver.NetworkStateReceiver;

public abstract class NetworkStateSwitchMap {
    public static final int[] $SwitchMap$kr$ixtevio$lib$zoneplayer$service$receiver$NetworkStateReceiver$NetworkState = new int[NetworkStateReceiver.NetworkState.values().length];

    static {
        // Each entry has its own try, so a constant missing from the enum at run time raises a
        // NoSuchFieldError that is swallowed. That slot and any unknown constants stay 0.
        try {
            $SwitchMap$kr$ixtevio$lib$zoneplayer$service$receiver$NetworkStateReceiver$NetworkState[NetworkStateReceiver.NetworkState.MOBILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kr$ixtevio$lib$zoneplayer$service$receiver$NetworkStateReceiver$NetworkState[NetworkStateReceiver.NetworkState.WIFI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kr$ixtevio$lib$zoneplayer$service$receiver$NetworkStateReceiver$NetworkState[NetworkStateReceiver.NetworkState.NONE_NETWORK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$kr$ixtevio$lib$zoneplayer$service$receiver$NetworkStateReceiver$NetworkState[NetworkStateReceiver.NetworkState.INIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
