/*
 * Decides when a horizontal product list keeps a touch gesture and when its parent may take it. On
 * touch down it records the start point. Touch down also blocks the parent if the list is already
 * scrolled away from its start, which is the left edge in LTR and the right edge in RTL. During a
 * move the decision is made again from the drag direction. Releasing or cancelling the touch
 * always hands control back to the parent.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import app.util3.ThemeHelper

class PointsRedemptionRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    // Keeps horizontal drags inside the list while it can still scroll that way
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {

        when (e.action) {

            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                if (!ThemeHelper.isRtlLayout() && canScrollHorizontally(-1) ||
                    ThemeHelper.isRtlLayout() && canScrollHorizontally(1) ) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves that are mostly vertical leave the previous decision in place.
                if (abs(e.x - downX) > abs(e.y - downY)) {
                    // Drag direction is physical, as is canScrollHorizontally, so this holds in LTR and RTL.
                    if ((canScrollHorizontally(-1) || e.x - downX < 0) &&
                        (canScrollHorizontally(1) || e.x - downX > 0)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // This clears the block so the next gesture starts fresh.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
