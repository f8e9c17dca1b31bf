/*
 * Watches the device for root access, listed installed packages and external video output, and
 * reports each finding through one callback whose type is "Rooting", "Process" or "Miracast".
 * start() checks for root first and, only if none is found, launches a repeating package scan and
 * a display watch. The scan uses a guard list downloaded with Retrofit and cached as JSON in the
 * "ZoneGUARD" INI entry. It runs as chained GlobalScope coroutines whose latest job is kept so
 * stop() can cancel it. The display watch is an HDMI broadcast receiver plus a MediaRouter
 * callback held by one shared ZoneGuard instance.
 */
package kr.co.ixtevio.zoneutils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.media.MediaRouter
import android.os.Build
import android.util.Log
import android.view.WindowManager
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.net.URL
import kr.ixtevio.lib.zoneplayer.util.Lib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class ZoneGuard {
    /**
     * Context the HDMI receiver was registered with, kept so stopHDMIReceiver unregisters from
     * that same context.
     */
    private var _contextHDMI: Context? = null
    private var _hdmiReceiver: HDMIPluggedReceiver? = null
    private var mMediaRouter: MediaRouter? = null
    private var mMediaRouterCallback: MediaRouter.SimpleCallback? = null

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun stopMediaRouterCallback() {
        if (mMediaRouter == null || mMediaRouterCallback == null) return
        mMediaRouter?.removeCallback(mMediaRouterCallback)
    }

    fun startHDMIReceiver(context: Context, callback: () -> Unit) {
        // A repeat call while a receiver is registered does nothing, so the first callback stays
        // the one that is notified.
        if (_hdmiReceiver != null) return
        _contextHDMI = context

        val filter = IntentFilter()
        // Both broadcast actions go to the same receiver, whose listener calls callback with no
        // arguments for either.
        filter.addAction("android.intent.action.HDMI_PLUGGED")
        filter.addAction("com.sonyericsson.intent.action.HDMI_EVENT")

        _hdmiReceiver = HDMIPluggedReceiver();

        _hdmiReceiver!!.set_OnHDMIPluggedReceiver {
            callback()
        }

        _contextHDMI!!.registerReceiver(_hdmiReceiver, filter)
    }

    fun stopHDMIReceiver() {
        if (_contextHDMI == null || _hdmiReceiver == null) return

        // Clearing the field afterwards sends a second stop call back at the guard instead of
        // unregistering twice, which Android rejects with an exception.
        _contextHDMI!!.unregisterReceiver(_hdmiReceiver)

        _hdmiReceiver = null
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun startMediaRouterCallback(context: Context, callback: (name: String) -> Unit) {
        // Both fields are set together below, so any repeat call returns here and the first
        // callback keeps reporting.
        if ((mMediaRouter != null) &&
            (mMediaRouterCallback != null)) return

        mMediaRouter = context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
        val routeInfo = mMediaRouter!!.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO)
        val wfDisplay = routeInfo.presentationDisplay

        // A live-video route that already has a presentation display is reported once as "start"
        // before any change is watched.
        if (wfDisplay != null) {
            callback("start")
        }

        mMediaRouterCallback = object : MediaRouter.SimpleCallback() {
            override fun onRoutePresentationDisplayChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
                val wfDisplay = info.presentationDisplay
                // Only a change to a non-null display is reported as "change"; a display going
                // away produces no callback.
                if (wfDisplay != null) {
                    callback("change")
                }
            }
        }
        mMediaRouter!!.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mMediaRouterCallback)
    }

    companion object {
        /**
         * One shared instance holds the receiver and router callback used by startDetectMiracast
         * and stopDetectMiracast.
         */
        var _ZoneGuardDetectMiracast: ZoneGuard? = null
        // The current round of the periodic process scan, cancelled by stop().
        var _detectRootingJob: Job? = null

        /**
         * True when either of the two Lib checks reports root.
         */
        fun isRooted(): Boolean {
            return Lib.isRooted() || Lib.isRootingFile()
        }

        /**
         * FLAG_SECURE blocks screenshots and recording of this activity's window and keeps it off
         * non-secure displays; it applies per window, so each activity needs its own call.
         */
        fun disableScreenCapture(context: Activity, bDisable: Boolean) {
            if (bDisable) {
                context.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }

        /**
         * Reports nError -2 for an empty URL without any request, -1 when the request fails, and 0
         * whenever a response arrives; guardItems is null when that response has no body, as for a
         * non-2xx status.
         */
        fun getGuardItems(applicationContext: Context, sURL: String, callback: (nError: Int, guardItems: ZoneGuardItems?) -> Unit) {
            if (sURL == "") {
                callback(-2, null)
                return
            }
            val url2 = if (sURL.indexOf("?") >= 0) sURL else "$sURL?"
            val sURL2 = "$url2&date=${ZoneSystem.getTickCount()}"

            // A malformed URL throws here, on the caller's thread, before any callback runs.
            val url = URL(sURL2)
            val baseURL = ZoneString.baseURL(sURL2)
            var moshi : Moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            val retrofit = Retrofit.Builder()
                    .baseUrl(baseURL)
                    .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(moshi))
                    .build()
            // The path and query are passed to the service, resolved against the base URL built above.
            val urlPath = url.file
            val guardService :ZoneGuardService = retrofit.create(ZoneGuardService::class.java)
            guardService.get(urlPath).enqueue(object: Callback<ZoneGuardItems> {
                override fun onFailure(call: Call<ZoneGuardItems>?, t: Throwable?) {
                    Log.v("retrofit", "call failed")
                    callback(-1, null)
                }

                override fun onResponse(call: Call<ZoneGuardItems>?, response: Response<ZoneGuardItems>?) {
                    val guardItems = response?.body()
                    callback(0, guardItems)
                }
            })
        }

        fun detectRootingProcess(applicationContext: Context, sURL: String, lCheckIntervalTime: Long,
                                 callback: (processName: String, processTitle: String) -> Unit) {
            // The download happens once; its result, success or not, is passed to every later scan
            // round.
            getGuardItems(applicationContext, sURL, {
                nError: Int, guardItems: ZoneGuardItems? ->
                detectRootingProcess(applicationContext, lCheckIntervalTime, callback, nError, guardItems)
            })
        }

        fun detectRootingProcess(applicationContext: Context, lCheckIntervalTime: Long,
                                          callback: (processName: String, processTitle: String) -> Unit,
                                          nError: Int, zoneGuardItems: ZoneGuardItems?) {
            // Each round stores its own job here, so stop() cancels whichever round is current,
            // including one waiting in delay.
            _detectRootingJob = GlobalScope.launch {
                val sJson = ZoneSystem.readINI(applicationContext, "ZoneGUARD", "")
                var gson = Gson()
                val cachedItems = if (sJson != "") gson.fromJson(sJson, ZoneGuardItems::class.java) else null
                // With a failed download and nothing cached there is no list, so scanning ends and
                // is never rescheduled.
                if (nError == 0 || sJson != "") {
                    // Use the cached list unless the downloaded one is newer; store the downloaded list when it is used
                    var writeCache = false
                    val activeItems =
                        if (cachedItems == null) {
                            if (zoneGuardItems == null) {
                                return@launch
                            }
                            writeCache = true
                            zoneGuardItems
                        } else if (nError == 0 && zoneGuardItems != null) {
                            // With checkVersion(downloaded.version, cached.version) true the
                            // cached list stays; otherwise the downloaded list is used and written
                            // over the cache.
                            if (ZoneSystem.checkVersion(zoneGuardItems.version, cachedItems.version)) {
                                cachedItems
                            } else {
                                writeCache = true
                                zoneGuardItems
                            }
                        } else {
                            cachedItems
                        }
                    // Whenever writeCache is set, the active list came from zoneGuardItems, so the
                    // stored JSON matches what this round scans.
                    if (writeCache) {
                        val gson = Gson()
                        val json = gson.toJson(zoneGuardItems)
                        ZoneSystem.writeINI(applicationContext, "ZoneGUARD", json)
                    }

                    if (activeItems != null) {
                        val packagesList = ZoneSystem.installedPackagesList(applicationContext)
                        for (pack in packagesList) {
                            if (activeItems != null) {
                                for (item in activeItems.items!!) {
                                    if (item.os == "android" && item.mode == "install") {
                                        // A package matches when its name contains the item name,
                                        // ignoring case, e.g. item "su" matches package
                                        // "com.foo.SuperUser"; only items with os "android" and
                                        // mode "install" are checked.
                                        if (pack.packageName.lowercase().indexOf(item.name.lowercase()) >= 0) {
                                            //detected
                                            GlobalScope.launch(Dispatchers.Main) {
                                                callback(item.name, item.title)
                                            }
                                            // The first match ends the whole round without
                                            // rescheduling, so at most one process detection is
                                            // reported per start.
                                            return@launch
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    return@launch
                }
                // With no match, the next round runs after the interval and repeats the cache
                // choice against the same downloaded list, which is by then usually cached.
                delay(lCheckIntervalTime)
                detectRootingProcess(applicationContext, lCheckIntervalTime, callback, nError, zoneGuardItems)
            }
        }

        fun start(context: Context, sProcessURL: String, nIntervalTime: Long,
                          callback: (type:String, name: String, title: String) -> Unit) {

            // When rooted, only "Rooting" is reported and neither the package scan nor the display
            // watch is started.
            if (isRooted()) {
                GlobalScope.launch(Dispatchers.Main) {
                    callback("Rooting", "", "")
                }
                return
            }

            // Package matches are re-posted to the main thread, so all three callback types arrive
            // there.
            detectRootingProcess(context, sProcessURL, nIntervalTime,
                                {
                                    name: String, title: String ->
                                    GlobalScope.launch(Dispatchers.Main) {
                                        callback("Process", name, title)
                                    }
                                })

            startDetectMiracast(context, {
                name: String ->
                GlobalScope.launch(Dispatchers.Main) {
                    callback("Miracast", name, "")
                }
            })
        }
        fun stop() {
            // Cancelling the stored job stops the current round before it can launch the next one.
            _detectRootingJob?.cancel()
            stopDetectMiracast()
        }

        fun startDetectMiracast(context: Context, callback: (name: String) -> Unit) :Boolean {
            // Returns false without registering anything while a shared instance exists.
            if (_ZoneGuardDetectMiracast != null) return false

            _ZoneGuardDetectMiracast = ZoneGuard()

            // HDMI broadcasts are reported with the name "HDMI" and router events with "start" or
            // "change", so start() sees one of these three names for "Miracast".
            _ZoneGuardDetectMiracast?.startHDMIReceiver(context) {
                    callback("HDMI")
            }

            _ZoneGuardDetectMiracast?.startMediaRouterCallback(context) {
                name: String ->
                    callback(name)
            }

            return true
        }

        fun stopDetectMiracast() {
            _ZoneGuardDetectMiracast?.stopHDMIReceiver()
            _ZoneGuardDetectMiracast?.stopMediaRouterCallback()
        }
    }
}
