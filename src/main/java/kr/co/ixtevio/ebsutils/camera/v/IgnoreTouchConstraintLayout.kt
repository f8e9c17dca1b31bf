package kr.co.ixtevio.ebsutils.camera.v

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout

class IgnoreTouchConstraintLayout : ConstraintLayout, IgnoreTouch {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override var ignoreTouch: Boolean = false

    /**
     * disable touch(touch event bubble)
     * SEE : [android.view.ViewGroup.dispatchTouchEvent]<br>
     * if ([MotionEvent.ACTION_DOWN] && [onInterceptTouchEvent])  :
     *
    mFirstTouchTarget = [addTouchTarget][ViewGroup.addTouchTarget](child, idBitsToAssign);
    alreadyDispatchedToNewTouchTarget = true;
    break;<br><br>
     *  or<br><br>
     *  if (!canceled && !intercepted) : dispatch mFirstTouchTarget, dispatch, found, FLAG_DISALLOW_INTERCEPT 플래그 세팅체크
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While touch is ignored the event is reported as consumed, so it neither reaches
        // children nor bubbles up to the parent.
        if (!ignoreTouch) {
            return super.dispatchTouchEvent(ev)
        }
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercepting takes the gesture away from children, and any child already touched
        // receives a cancel.
        return if (ignoreTouch) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Hover events follow the same rule as touch: swallowed while ignoreTouch is set.
     */
    override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
        if (!ignoreTouch) {
            super.dispatchHoverEvent(event)
        }
        return true
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        return if (ignoreTouch) {
            true
        } else {
            super.onInterceptHoverEvent(event)
        }
    }
}
