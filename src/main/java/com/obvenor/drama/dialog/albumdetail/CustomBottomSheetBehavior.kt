/*
 * Extends the Material bottom-sheet behavior so that vertical drags are claimed or passed on
 * depending on whether inner content is scrolled to its top. Callers first tag the behavior with
 * setPosition and then report top state through setScrollAtTop. Only reports whose position
 * matches are stored in scrollAtTop, which both onInterceptTouchEvent and onNestedPreScroll read.
 * Horizontal drags and non-vertical nested scrolls go to the default handling.
 */
package com.obvenor.drama.dialog.albumdetail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lib.log.XlogUtils

import app.tracking.factory.ThrowableUtils

import kotlin.math.abs

class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    companion object

    /**
     * Distance in pixels that a vertical move must reach before this behavior will claim the drag.
     */
    private val touchSlop: Int
    private var startX = 0f
    private var startY = 0f
    /**
     * Captured on ACTION_DOWN, so later MOVE events are judged by the state when the touch began.
     */
    private var isTouchStartedExpanded = false

    /**
     * Defaults to 0 until setPosition runs.
     */
    private var pos=0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    var scrollAtTop = true
        private set

    /**
     * A report from another position is ignored: with pos 2, setScrollAtTop(1, false) leaves
     * scrollAtTop unchanged. Every call logs a stack trace.
     */
    fun setScrollAtTop(tpos:Int, isAtTop: Boolean) {
        XlogUtils.Companion.log("setScrollAtTop $tpos $isAtTop "+ ThrowableUtils.getStackTraceString(Throwable()))
        if (tpos == this.pos) {
            scrollAtTop = isAtTop
        }
    }

    fun setPosition(vpos:Int){
        pos=vpos
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        ev: MotionEvent
    ): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                isTouchStartedExpanded = (state == STATE_EXPANDED && scrollAtTop)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY

                // For example, dx=30 and dy=10 returns false here, before the slop check, and the
                // default behavior is not consulted.
                if (abs(dx) > abs(dy)) {
                    // 水平滑动，交给原生机制处理
                    return false
                }

                if (abs(dy) < touchSlop) {
                    return false
                }

                // When the sheet is not expanded, an upward drag is always stolen, and a downward
                // drag is stolen only while the content is at its top.
                if (state != STATE_EXPANDED) {
                    if (dy < 0 || (dy > 0 && scrollAtTop)) {
                        return true
                    }
                }

                // While expanded, only a downward drag that started at the top is stolen. Anything
                // else falls through to the default handling.
                if (isTouchStartedExpanded && dy > 0) {
                    return true
                }
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onNestedPreScroll(
        parent: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int,
        consumed: IntArray, type: Int
    ) {
        // Nothing is consumed unless the sheet is expanded, so the nested child keeps the whole
        // scroll.
        if (state != STATE_EXPANDED) {
            return
        }

        // The default handling only sees positive dy, and only while the content is at its top.
        if (scrollAtTop) {
            if (dy > 0) {
                super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type)
            }
        }
    }

    /**
     * The vertical bit must be set and the default handling must also accept.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // 只允许垂直方向：axes 包含 SCROLL_AXIS_VERTICAL（值为 2）
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0 &&
                super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
    }


}
