package kr.co.ixtevio.zoneutils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Calls its callback when an HDMI cable is plugged in ("state" extra true). */
class HDMIPluggedReceiver : BroadcastReceiver() {
    private var onPlugged: (() -> Unit)? = null

    /**
     * Only one callback is kept; a new one replaces the old.
     */
    fun set_OnHDMIPluggedReceiver(callback: () -> Unit) {
        onPlugged = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra counts as false, so unplug events do nothing.
        if (intent.getBooleanExtra("state", false)) {
            onPlugged?.invoke()
        }
    }
}
