/*
 * Touch listener that keeps the parent from intercepting a child's gesture while the finger is
 * down or moving, and allows it again on lift.
 */
package com.rensavio.obdario.history.ui

import android.view.MotionEvent
import android.view.View

/**
 * 按下和滑动时禁止父容器拦截触摸事件，抬起时恢复
 */
internal object ParentTouchInterceptListener : View.OnTouchListener{
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returns false, so the view still receives and handles the event itself.
        return false
    }
}
