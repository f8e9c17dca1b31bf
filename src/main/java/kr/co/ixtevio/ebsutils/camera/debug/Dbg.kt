/*
 * Switches on WebView contents debugging and plants Timber's debug tree.
 */
package kr.co.ixtevio.ebsutils.camera.debug

import timber.log.Timber

import android.content.Context
import android.webkit.WebView

internal object Dbg {
    fun init2() {
        WebView.setWebContentsDebuggingEnabled(true)
    }

    /**
     * Exceptions from planting are logged by whenDebugMode, not thrown.
     */
    fun init(context: Context) = whenDebugMode {
        Timber.plant(Timber.DebugTree())
    }

    fun init3(any: Any) {
    }
}
