/*
 * Reports internet access in two ways: a static check that asks ConnectivityManager directly, and
 * a LiveData that follows the default network while it has observers. Creating the LiveData stores
 * the application context in a shared companion field, which the no-argument isOnline then uses.
 * Before any LiveData exists, that call returns the last state a monitor recorded.
 */
package kr.co.ixtevio.zoneutils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData

/** Network state: [isOnline] asks the system once a [netNotiData] has given it a context. */
class ZoneNetCheck {
    fun isOnline(): Boolean {
        val context = appContext ?: return lastOnline
        return isOnline(context)
    }

    /** Connectivity as LiveData: true while a validated internet network is up. */
    class netNotiData(context: Context) : LiveData<Boolean>() {
        private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        private val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update(true)
            // Losing one network may leave another up, so the state is checked again instead of
            // being set to false.
            override fun onLost(network: Network) = update(isOnline(context))
        }

        init {
            appContext = context.applicationContext
        }

        public override fun onActive() {
            // Publishes the current state at once, so a new observer does not wait for the first
            // callback.
            update(isOnline(appContext ?: return))
            cm.registerDefaultNetworkCallback(callback)
        }

        public override fun onInactive() {
            try {
                cm.unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                // was not registered
            }
        }

        private fun update(online: Boolean) {
            lastOnline = online
            // postValue rather than setValue because network callbacks arrive off the main thread.
            postValue(online)
        }
    }

    companion object {
        @Volatile
        private var appContext: Context? = null

        // Last state a monitor saw; online until one reports otherwise.
        @Volatile
        private var lastOnline = true

        @JvmStatic
        fun isOnline(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as offline.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
