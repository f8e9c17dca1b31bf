/*
 * Adds soft-keyboard tracking to BaseDelegate that runs only between resume and pause. On resume
 * it measures whether the keyboard is showing and registers a KeyboardVisibilityEvent listener,
 * and on pause it unregisters that listener. Both paths go through changeKeyboardStatus, which
 * fires the hooks only when the state actually changes.
 */
package kr.co.ixtevio.ebsutils.camera.ui

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

abstract class WithSoftKeyboardDelegate<VM : ViewModel, VB : ViewDataBinding, A : Activity> constructor(
    @LayoutRes private val layoutId: Int,
    activity: A? = null,
    owner: LifecycleOwner? = null,
    vm: VM? = null,
    consumer: ((VM) -> Unit)? = null
) : BaseDelegate<VM, VB, Activity>(layoutId, activity, owner, vm, consumer) {
    private var keyboardEventUnregistrar: Unregistrar? = null

    var lastShowKeyboard = false

    @CallSuper
    open fun onChangeShow() {
    }

    @CallSuper
    open fun onHideKeyboard() {
    }

    @CallSuper
    open fun onChangeShowKeyboard(show: Boolean) {
    }

    /**
     * Repeated reports of the same state are ignored. On show, onChangeShowKeyboard(true) runs
     * before onChangeShow; on hide, onHideKeyboard runs before onChangeShowKeyboard(false).
     */
    fun changeKeyboardStatus(show: Boolean) {
        if (show != lastShowKeyboard) {
            lastShowKeyboard = show

            if (show) {
                onChangeShowKeyboard(show)
                onChangeShow()
            } else {
                onHideKeyboard()
                onChangeShowKeyboard(show)
            }
        }
    }

    override fun onPauseViewModel(owner: LifecycleOwner) {
        // Drops the listener while paused; the next resume registers a new one.
        keyboardEventUnregistrar?.unregister()
        keyboardEventUnregistrar = null

        super.onPauseViewModel(owner)
    }

    override fun onResumeViewModel(owner: LifecycleOwner) {
        super.onResumeViewModel(owner)

        activity?.let { act ->
            val r = Rect()
            val activityRoot = act.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

            // keyboard counts as shown when more than 100dp of the root is covered
            val heightDiff = Math.round((act.resources.displayMetrics.densityDpi / 160.0f) * 100)

            activityRoot.getWindowVisibleDisplayFrame(r)
            // The covered height is the root height minus the visible frame: a root of 2400 px
            // with 1500 px visible gives 900, which is above 300, so the keyboard counts as shown.
            val isVisible = activityRoot.rootView.height - r.height() > heightDiff
            // Syncs lastShowKeyboard with the current state before listening, so the hooks fire if
            // the keyboard changed while paused.
            changeKeyboardStatus(isVisible)

            keyboardEventUnregistrar =
                KeyboardVisibilityEvent.registerEventListener(act) { show -> changeKeyboardStatus(show) }
        }
    }
}
