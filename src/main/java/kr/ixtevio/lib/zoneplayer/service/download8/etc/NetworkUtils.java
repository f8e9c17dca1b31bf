package kr.ixtevio.lib.zoneplayer.service.download8.etc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kr.ixtevio.lib.zoneplayer.service.download8.setting.DownloadService8Settings;

/**
 * Network rule of the download services: Wi-Fi (or ethernet) always, mobile data only when the
 * data-download setting allows it, nothing else.
 */
public class NetworkUtils {

    public static boolean canDownload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, downloading is refused.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Only these three types can allow a download; VPN, Bluetooth and other types always fall
        // to false.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile data depends on the user's setting and is read on every call, so a change
                // takes effect on the next check.
                return DownloadService8Settings.instance().getEnableDataDownload(context);
            default:
                return false;
        }
    }
}
