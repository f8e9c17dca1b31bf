/*
 * While ignoreTouch is true, the layout takes every touch and hover event at dispatch, so none
 * reaches its children or its own touch handling; when it is false, touches pass through as in a
 * plain FrameLayout.
 */
package kr.co.ixtevio.ebsutils.camera.v

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.AttrRes

/** FrameLayout twin of [IgnoreTouchConstraintLayout]: swallows touch and hover while [ignoreTouch] is set. */
class IgnoreTouchFrameLayout : FrameLayout, IgnoreTouch {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override var ignoreTouch: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!ignoreTouch) {
            return super.dispatchTouchEvent(ev)
        }
        // Returning true claims the gesture, so its later events keep coming here and are dropped
        // as well.
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        if (ignoreTouch) true else super.onInterceptTouchEvent(ev)

    override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
        if (!ignoreTouch) {
            super.dispatchHoverEvent(event)
        }
        // Hover is reported as handled even when it was passed on, so it never goes on to the
        // parent.
        return true
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean =
        if (ignoreTouch) true else super.onInterceptHoverEvent(event)
}
