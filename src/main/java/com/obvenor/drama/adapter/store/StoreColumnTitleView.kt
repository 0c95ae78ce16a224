/*
 * Builds a one-row header in code: a title, a weighted subtitle that takes the leftover width, and
 * a 24dp action icon. bind stores the column and listener so that the throttled icon click can act
 * on them later. The column's style picks the action. setRefreshButtonStatus writes the status
 * back into the column, so the next click reads it from there.
 */
package com.obvenor.drama.adapter.store

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import com.lib.data.RefreshButtonStatus
import com.lib.data.StoreColumnTitle
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import listener.ItemClickListener

/**
 * Header of a store column (title, subtitle and the column's button): a ranking column opens its
 * rank list, the algorithm column's button asks the page for another batch while it is clickable.
 */
class StoreColumnTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val actionView = ImageView(context)
    private var columnTitle: StoreColumnTitle? = null
    private var listener: ItemClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(16.dipIntToPx(), 16.dipIntToPx(), 16.dipIntToPx(), 8.dipIntToPx())
        titleView.textSize = 18f
        subTitleView.textSize = 12f
        subTitleView.setPadding(8.dipIntToPx(), 0, 8.dipIntToPx(), 0)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the subtitle fill the space between the title and the
        // icon, which pushes the icon to the right edge.
        addView(subTitleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actionView, LayoutParams(24.dipIntToPx(), 24.dipIntToPx()))
        TextViewUtils.applyOutlineStyle(titleView)
        actionView.setThrottledClickListener { onActionClick() }
    }

    fun bind(columnTitle: StoreColumnTitle, listener: ItemClickListener?) {
        this.columnTitle = columnTitle
        this.listener = listener
        titleView.text = columnTitle.title
        titleView.visibility = if (TextUtils.isEmpty(columnTitle.title)) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps the subtitle's weighted space, so the icon stays at the
        // end even when there is no subtitle.
        subTitleView.visibility = if (TextUtils.isEmpty(columnTitle.subTitle)) View.INVISIBLE else View.VISIBLE
        TextViewUtils.setStringIfNotEmpty(subTitleView, columnTitle.subTitle)
        // Only the two styles that have an action show the icon, and any other style hides it.
        actionView.visibility = when (columnTitle.style) {
            "RANKING_LIST", "ALGORITHM_STYLE" -> View.VISIBLE
            else -> View.GONE
        }
        // Applies the status held by this column, so each bind shows the right enabled state for
        // the icon.
        setRefreshButtonStatus(columnTitle.refreshButtonStatus)
    }

    fun bindTitle(columnTitle: StoreColumnTitle, listener: ItemClickListener?) = bind(columnTitle, listener)

    fun setRefreshButtonStatus(status: RefreshButtonStatus) {
        // The status is also stored in the column object, so onActionClick and later binds read
        // the same value.
        columnTitle?.refreshButtonStatus = status
        if (columnTitle?.style == "ALGORITHM_STYLE") {
            // Only the algorithm style depends on the status. For example, UNCLICKABLE gives a
            // disabled icon at 0.4 alpha, and CLICKABLE gives an enabled icon at full alpha.
            actionView.isEnabled = status == RefreshButtonStatus.CLICKABLE
            actionView.alpha = if (status == RefreshButtonStatus.CLICKABLE) 1f else 0.4f
        } else {
            actionView.isEnabled = true
            actionView.alpha = 1f
        }
    }

    private fun onActionClick() {
        // Before the first bind there is no column, so a tap does nothing.
        val title = columnTitle ?: return
        when (title.style) {
            "RANKING_LIST" -> title.rankVo?.rankType?.let { JumpUtils.openRank(context, it) }
            "ALGORITHM_STYLE" -> if (title.refreshButtonStatus == RefreshButtonStatus.CLICKABLE) {
                // Disabled until the page answers with the new batch (or an error).
                setRefreshButtonStatus(RefreshButtonStatus.UNCLICKABLE)
                // The page gets the column id to tell which column asked. Together, the status
                // check and the disabled icon stop a quick second tap from sending another
                // request.
                listener?.onTitleRefreshClick(title.columnId)
            }
        }
    }
}
