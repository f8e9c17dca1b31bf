/*
 * Shows toasts on the main thread, either at once or through a queue whose behaviour depends on
 * the sign of queueSize. Each show call launches on Main, and internalShowToast displays a toast
 * and starts a timer job that, when it ends, pulls the next entry in checkToastQueue. showToast,
 * the queue, toastRef and checkToastQueueJob are shared state that only these coroutines touch.
 * destroy cancels the scope's job, and create must run before further launches can start.
 */
package kr.co.ixtevio.ebsutils.camera.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kr.co.ixtevio.ebsutils.camera.fixFontScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ToastManager : CoroutineScope, KoinComponent {

    private val context: Context = get()

    /**
     * True from the moment a toast is shown until checkToastQueue finds the queue empty; while
     * false, show skips the queue entirely.
     */
    private var showToast: Boolean = false
    private var toastDataQueue: MutableList<ToastData> = mutableListOf()
    var queueSize: Int = 0
        @MainThread
        set(value) {
            val old: Int = field
            // Both extremes become -1, since abs(Int.MIN_VALUE) stays negative and would break the
            // size checks; any real change also empties the queue.
            field = if (value == Int.MAX_VALUE || value == Int.MIN_VALUE) -1 else value
            if (old != field) {
                clearQueue()
            }
        }

    internal var toastRef: WeakReference<Toast>? = null
    private var job: Job = Job()
    internal var checkToastQueueJob: Job? = null
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The text is resolved against the caller's context when given, otherwise against the injected
     * one.
     */
    fun show(@StringRes messageId: Int, duration: Int = Toast.LENGTH_SHORT, context: Context? = null) {
        show(context?.getText(messageId) ?: this.context.getText(messageId), duration, context)
    }

    fun show(message: CharSequence, duration: Int = Toast.LENGTH_SHORT, context: Context? = null) {
        launch {
            if (showToast) {
                addToastQueue(context, message, duration)
                // Negative mode replaces the current toast: with -1, the queue is trimmed to the
                // new entry, checkToastQueue pops and shows it, and internalShowToast shows it
                // again, so it appears at once and the queue is left empty.
                if (queueSize < 0 && abs(queueSize) <= toastDataQueue.size) {
                    checkToastQueueJob?.cancel()
                    checkToastQueueJob = null
                    toastRef?.get()?.cancel()
                    toastRef?.clear()
                    checkToastQueue()
                    internalShowToast(context, message, duration)
                }
            } else {
                internalShowToast(context, message, duration)
            }
        }
    }

    private fun addToastQueue(context: Context?, message: CharSequence, duration: Int) {
        toastDataQueue.add(
            ToastData(
                WeakReference(context), message, duration
            )
        )
        // -, + 는 오래된 것 부터 삭제. 큐의 절대 길이 만큼 유지
        val maxSize: Int = abs(queueSize)
        // maxSize 0 means no cap; otherwise the oldest entries go first, so with 3 and a fourth
        // add, index 0 is dropped.
        while (maxSize > 0 && toastDataQueue.size > maxSize) {
            toastDataQueue.removeAt(0)
        }
    }

    @MainThread
    internal fun checkToastQueue() {
        if (toastDataQueue.isEmpty()) {
            showToast = false
            return
        }
        // The stored context may already be collected; internalShowToast then falls back to the
        // injected context.
        val toastData = toastDataQueue.removeAt(0)
        internalShowToast(toastData.contextRef.get(), toastData.message, toastData.duration)
    }

    private fun internalShowToast(context: Context?, message: CharSequence, duration: Int) {
        showToast = true
        checkToastQueueJob?.cancel()
        toastRef?.get()?.cancel()
        val c: Context = context ?: this.context
        c.fixFontScale()
        val toast: Toast = Toast.makeText(c, message, duration)
        toastRef = WeakReference(toast)
        toast.show()
        // Milliseconds the timer waits before moving to the next queued toast.
        val timer: Int = if (duration == Toast.LENGTH_LONG) 3500 else 2000
        checkToastQueueJob = launch {
            delay(timer.toLong())
            // Skips the hand-off when this timer was cancelled by a newer toast or by destroy.
            if (isActive) {
                toastRef?.get()?.cancel()
                toastRef?.clear()
                checkToastQueueJob = null
                checkToastQueue()
            }
        }
    }

    @MainThread
    fun clearQueue() {
        toastDataQueue.clear()
    }

    /**
     * destroy cancels job, which would stop every later launch, so a fresh Job is installed before
     * the manager is used again.
     */
    fun create() {
        destroy()
        job = Job()
        queueSize = -1
    }

    fun destroy() {
        showToast = false
        clearQueue()
        checkToastQueueJob?.cancel()
        checkToastQueueJob = null
        queueSize = -1
        job.cancel()
    }

}
