/*
 * Builds a new record on each call to from by reading the app's own package info. If the package
 * manager cannot find the package, the version name becomes empty and the version code stays 0.
 */
package info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's package, version name and version code, as the monitoring log reports them.
 */
public final class AppInfo {
    public String packageName;
    public String versionName;
    public long versionCode;

    public static AppInfo from(Context context) {
        AppInfo info = new AppInfo();
        info.packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionName = packageInfo.versionName;
            // getLongVersionCode joins the major and minor version codes into one long.
            info.versionCode = packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            info.versionName = "";
        }
        return info;
    }
}
