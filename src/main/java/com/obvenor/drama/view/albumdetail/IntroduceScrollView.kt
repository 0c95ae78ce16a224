/*
 * Scroll view for intro text that claims a gesture only while set expanded. Once the finger has
 * moved past the touch slop, the dominant axis decides who handles the move. When collapsed, its
 * intercept check returns false at once and keeps no touch state. setExpanded just flips the flag
 * that each later intercept call reads.
 */
package com.obvenor.drama.view.albumdetail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ScrollView

class IntroduceScrollView : ScrollView {

    /**
     * Scaled touch slop in pixels; a move must go past it on an axis before a direction is chosen.
     */
    val touchSlop: Int

    private var downY = 0f
    private var downX = 0f

    private var expanded = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    // While expanded, vertical drags are kept by this view and horizontal drags go back to the parent.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning before the when block means downX and downY are only recorded while expanded.
        if (!expanded) {
            return false
        }
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                if (expanded) {
                    downX = ev.x
                }
                downY = ev.y
                // Blocks parent interception from the first touch, so the parent cannot take the
                // gesture before its direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val xDistance = ev.x - downX
                val yDistance = ev.y - downY
                val xAbs = Math.abs(xDistance)
                val yAbs = Math.abs(yDistance)
                // With a slop of 8, a move of dx 5 and dy 30 is vertical and intercepted here; dx
                // 30 and dy 5 frees the parent; dx 4 and dy 6 matches neither branch and falls to
                // super.
                if (yAbs > touchSlop && yAbs > xAbs) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                } else if (xAbs > touchSlop && xAbs > yAbs) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }

            // Lifting or cancelling restores parent interception, so the next gesture starts
            // unblocked.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(
                false
            )
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
