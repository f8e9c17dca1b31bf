package kr.co.ixtevio.ebsutils.camera.systembars

import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * API 30-34 system-bar fix: draws the window edge to edge behind transparent bars, as API 35 does
 * by default, so the screens' own inset padding (ViewCompat insets listeners) lays them out the
 * same on every version.
 */
object SystemBarsHelper {
    @JvmStatic
    fun applyTo(window: Window) {
        // false lets content draw under the bars; the screens then pad for the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Translucent flags would override the bar colours, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for the transparent colours below to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
