/*
 * Gathers stateless Android helpers: a numeric version comparison, lookups of running processes,
 * services and installed packages through ActivityManager and PackageManager, an auto-rotate
 * settings check, and a string key/value store. The store methods all use one private
 * SharedPreferences file named by PREF_NAME_IXTEVIO. A value written by writeINI is therefore what
 * readINI returns for that key until removeINI deletes it. No method keeps state of its own
 * between calls.
 */
package kr.co.ixtevio.zoneutils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log

class ZoneSystem {

    companion object {

        /**
         * Name of the one preferences file shared by readINI, writeINI and removeINI.
         */
        const val PREF_NAME_IXTEVIO = "IXTEVIO"

        // True when sCurVer is equal to or newer than sReqVer.
        fun checkVersion(sReqVer: String, sCurVer: String): Boolean {

            var bReturn = false
            // Commas count as dots, so "1,2" compares like "1.2"; each part must parse as an
            // integer or toInt throws NumberFormatException, an empty version string included.
            val reqVerArray = sReqVer.replace(",", ".").split(".").toTypedArray()
            val curVerArray = sCurVer.replace(",", ".").split(".").toTypedArray()

            var reqVerInt: ArrayList<Int> = ArrayList<Int>()
            var curVerInt: ArrayList<Int> = ArrayList<Int>()
            val maxVersion = if (reqVerArray.size > curVerArray.size) reqVerArray.size else curVerArray.size

            // The range is inclusive, so both lists get maxVersion + 1 entries with zero padding:
            // "1.2" against "1.2.0" becomes [1,2,0,0] and [1,2,0,0].
            for (i in 0..maxVersion) {
                reqVerInt.add(if (i < reqVerArray.size) reqVerArray[i].toInt() else 0)
                curVerInt.add(if (i < curVerArray.size) curVerArray[i].toInt() else 0)
            }


            // The first unequal part decides: "1.2" against "1.10" finds 2 < 10 at index 1 and
            // returns true, while "2.0" against "1.9" stops at index 0 with false; if every part
            // matches, the last index sets true, so equal versions pass.
            for (i in 0..maxVersion) {
                if (reqVerInt[i] < curVerInt[i]) {
                    bReturn = true
                    break
                }
                if (reqVerInt[i] > curVerInt[i]) {
                    break
                }
                if (i == maxVersion) {
                    bReturn = true
                }
            }

            return bReturn
        }

        fun getAppNameByPID(context: Context, pid: Int): String? {
            val manager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns the name of the first matching process; with no match the result is the
            // empty string, not null.
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
            return ""
        }

        fun getApplicationNameFromActivity(activity: Activity): String? {
            val applicationContext: Context = activity.getApplicationContext()
            val packageManager = applicationContext.packageManager
            var applicationInfo: ApplicationInfo? = null
            try {
                applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // Falls back to "(unknown)" when the package lookup throws NameNotFoundException.
            return (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "(unknown)") as String
        }

        /**
         * Wall-clock milliseconds since the epoch, so the gap between two calls moves if the
         * device clock is changed.
         */
        fun getTickCount() = System.currentTimeMillis()

        fun installedPackagesList(applicationContext: Context): List<PackageInfo> {
            val packageManager = applicationContext.packageManager
            val packageInfoList = packageManager.getInstalledPackages(0)

            // The loop only logs each package's fields at debug level; the list from
            // getInstalledPackages(0) is returned as received.
            for (packageInfo in packageInfoList) {
                val packageName = packageInfo.packageName
                val versionName = packageInfo.versionName
                val lastUpdateTime = packageInfo.lastUpdateTime
                val applicationInfo = packageInfo.applicationInfo

                val targetSdk = applicationInfo?.targetSdkVersion;
                val minSdk = applicationInfo?.minSdkVersion;
                val sourceDir = applicationInfo?.sourceDir;
                val uid = applicationInfo?.uid;
                val label = applicationInfo?.loadLabel(packageManager)

                Log.d("installedPackagesList",
                    "packageName: $packageName, versionName: $versionName, lastUpdateTime: $lastUpdateTime" +
                            ", targetSdk: $targetSdk, minSdk: $minSdk, sourceDir: $sourceDir, uid: $uid, label: $label")
            }

            return packageInfoList
        }

        fun isAccelerometerRotation(context: Context): Boolean {
            var result = false
            try {
                // The setting is 1 when auto-rotate is on; a missing setting reads as the default
                // 0, and any exception leaves the result false.
                result = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        fun isSystemPackage(pkgInfo: PackageInfo): Boolean {
            // Bitwise test of FLAG_SYSTEM; the !! throws if the package info has no
            // applicationInfo.
            return pkgInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM != 0
        }

        fun processList(activity: Activity): List<ActivityManager.RunningAppProcessInfo> {
            val runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>
            val applicationContext: Context = activity.getApplicationContext()
            val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The !! turns a null process list into a NullPointerException rather than an empty
            // list.
            runningAppProcesses = activityManager.runningAppProcesses!!
            return runningAppProcesses
        }

        fun readINI(context: Context, sKey: String, sDef: String): String {
            var sReturn = ""
            val sharedPreferences = context.getSharedPreferences(PREF_NAME_IXTEVIO, Context.MODE_PRIVATE)
            // Returns sDef when the key is absent from the file.
            sReturn = sharedPreferences.getString(sKey, sDef).toString()
            return sReturn
        }

        fun removeINI(context: Context, sKey: String) {
            val sharedPreferences = context.getSharedPreferences(PREF_NAME_IXTEVIO, Context.MODE_PRIVATE)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following readINI already sees the removal.
            sharedPreferences.edit().remove(sKey).apply()
        }

        fun serviceList(activity: Activity): List<ActivityManager.RunningServiceInfo> {
            val manager = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Returns at most 50 services; the !! throws if the manager returns null.
            return manager.getRunningServices(50)!!
        }

        fun writeINI(context: Context, sKey: String, sVal: String) {
            val sharedPreferences = context.getSharedPreferences(PREF_NAME_IXTEVIO, Context.MODE_PRIVATE)
            // Replaces any earlier value for sKey, and as with removeINI the change is visible to
            // readINI immediately.
            sharedPreferences.edit().putString(sKey, sVal).apply()
        }
    }
}
