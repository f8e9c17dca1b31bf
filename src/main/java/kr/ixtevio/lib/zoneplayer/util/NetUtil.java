package kr.ixtevio.lib.zoneplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state helpers of the player.
 */
public class NetUtil {

	/** Returned by getWifiRSSI3 when Wi-Fi is off or not connected. */
	public static final int NO_WIFI_RSSI = -200;

	/** RSSI (dBm) of the connected Wi-Fi network, or NO_WIFI_RSSI when there is none. */
	@SuppressWarnings("deprecation")
	public static int getWifiRSSI3(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || !wifi.isWifiEnabled()) return NO_WIFI_RSSI;
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1) return NO_WIFI_RSSI;
		return info.getRssi();
	}

	/** True when an active network is connected (Wi-Fi, mobile or other). */
	@SuppressWarnings("deprecation")
	public static boolean isEnableNetwork3(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
