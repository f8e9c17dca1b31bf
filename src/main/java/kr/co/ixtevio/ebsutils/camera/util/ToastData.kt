/*
 * Holds a toast's message and duration with a weakly referenced Context.
 */
package kr.co.ixtevio.ebsutils.camera.util

import android.content.Context
import java.lang.ref.WeakReference

data class ToastData(val contextRef: WeakReference<Context>, val message: CharSequence, val duration: Int)
