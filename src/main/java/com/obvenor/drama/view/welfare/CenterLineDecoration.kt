/*
 * Draws one line across a RecyclerView's vertical middle. It is drawn in `onDraw`, which runs
 * before the item views, so the items paint over the line.
 */
package com.obvenor.drama.view.welfare

import app.dimen.DimenUtils as ViewUnitsKt

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvenor.drama.R

/**
 * Draws a horizontal line through the vertical centre of the list, between its horizontal paddings.
 */
class CenterLineDecoration(
    context: Context,
) : RecyclerView.ItemDecoration() {
    private val lineDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_line_d6b0ff_f696d4)
    /**
     * 3 dp converted to whole pixels once, when the decoration is constructed.
     */
    private val lineHeight: Int = ViewUnitsKt.dipIntToPx(3)


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val centerY = parent.height / 2
        // Halving uses integer division. With a 7 px line, top is centre−3 and bottom is centre+3,
        // so 6 px are drawn.
        val top = centerY - lineHeight / 2
        val bottom = centerY + lineHeight / 2
        // If the drawable could not be loaded, nothing is drawn.
        lineDrawable?.setBounds(left, top, right, bottom)
        lineDrawable?.draw(c)
    }
}
