/*
 * Builds one history row in code and keeps its check box in step with the list's manage mode. The
 * box can't be toggled by tapping it. Its state changes only through setCheckSelected or
 * bindRecord, and each real change goes to the one listener set with setOnCheckedChangeListener.
 * bindRecord detaches that listener while it writes the record's flag, so binding a recycled row
 * reports nothing.
 */
package com.obvenor.drama.view.history

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.transform.loadImage
import app.util3.dipIntToPx
import com.lib.data.RecentlyRecord
import com.obvenor.drama.R

/**
 * One watch-history row: cover, name, progress and, in manage mode, a check box. Built in code.
 */
class WatchHistoryView(context: Context) : LinearLayout(context) {

    /**
     * Receives the check box's new state after it changes.
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean)
    }

    private val cover = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val name = TextView(context).apply {
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
    }
    private val progress = TextView(context)
    private val check = CheckBox(context).apply {
        visibility = View.GONE
        // Taps on the box itself don't toggle it, so its state changes only through
        // setCheckSelected or bindRecord.
        isClickable = false
    }
    /**
     * Null means check changes are not reported.
     */
    private var checkedChangeListener: OnCheckedChangeListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(cover, LayoutParams(dipIntToPx(75), dipIntToPx(100)))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(name)
        texts.addView(progress)
        // A width of 0 with weight 1 lets the text column fill the space between the cover and the
        // check box.
        addView(texts, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = dipIntToPx(12)
        })
        addView(check, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Fires only when the state actually changes, and only if a listener is set at that
        // moment.
        check.setOnCheckedChangeListener { _, isChecked ->
            checkedChangeListener?.onCheckedChanged(isChecked)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    /** True while the check box shows. */
    fun isInManageMode(): Boolean = check.visibility == View.VISIBLE

    fun isCheckSelected(): Boolean = check.isChecked

    /**
     * Reports the change to the listener, unlike the write in bindRecord.
     */
    fun setCheckSelected(checked: Boolean) {
        check.isChecked = checked
    }

    /**
     * Shows [record]; outside [isNormalMode] (manage mode) the check box shows and carries the
     * record's own check flag (set without reporting it back).
     */
    fun bindRecord(record: RecentlyRecord, isNormalMode: Boolean, position: Int) {
        val isEditMode = !isNormalMode
        name.text = record.bookName
        cover.loadImage(record.cover, R.drawable.default_book_cover, R.drawable.default_book_cover)
        progress.text = record.recentlyProgress
        // The listener is taken off and put back around the write, so filling a recycled row
        // doesn't look like a user's check.
        val listener = checkedChangeListener
        checkedChangeListener = null
        // In normal mode the box is cleared whatever the record says; in manage mode it follows
        // the record's flag.
        check.isChecked = isEditMode && record.isChecked == true
        checkedChangeListener = listener
        check.visibility = if (isEditMode) View.VISIBLE else View.GONE
    }
}
