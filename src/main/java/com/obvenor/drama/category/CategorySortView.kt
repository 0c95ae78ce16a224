/*
 * Builds one category row as a RelativeLayout, with a horizontal tab list pinned to the start edge
 * and a 20dp filter icon pinned to the end edge. The three-argument constructor stores the click
 * listener and the sortVisible flag before it builds both children, so the tab list captures the
 * listener when it is created. setCategoryInfo passes the data down to the tab list and then shows
 * the icon only when sortVisible is true. A tap on the icon goes to the listener's onSortClick and
 * is then reported to the analytics tracker.
 */
package com.obvenor.drama.category

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import category.CategoryClickListener
import category.CategoryInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import app.util3.dipIntToPx

class CategorySortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    val TAG = "CategorySortView"

    private var tabContainer: CategoryTabContainer? = null

    private var sortIcon: ImageView? = null

    private var categoryInfo: CategoryInfo? = null

    private var categoryClickListener: CategoryClickListener? = null

    /**
     * Read only by setCategoryInfo, so the icon stays GONE until that call even when this is true.
     */
    private var sortVisible = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The 14dp bottom margin separates this row from the one below.
        layoutParams = (LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).apply {
            bottomMargin = 14.dipIntToPx()
        }
    }

    /**
     * The delegated constructor and init run first, so both fields are set before initViews
     * creates the tab list that captures the listener.
     */
    constructor(context: Context, categoryClickListener: CategoryClickListener, sortVisible: Boolean) : this(
        context
    ) {
        this.categoryClickListener = categoryClickListener
        this.sortVisible = sortVisible
        initViews()
    }

    /**
     * Only the three-argument constructor calls this, so a view made through the other
     * constructors has no children until it runs.
     */
    fun initViews() {
        // 分类标签列表
        tabContainer = CategoryTabContainer(this.context, categoryClickListener)
        val tabParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_START)
        }
        addView(tabContainer, tabParams)

        // 筛选
        sortIcon = ImageView(context)
        val iconParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_END)
            addRule(CENTER_VERTICAL)
            width = 20.dipIntToPx()
            height = 20.dipIntToPx()
            marginEnd = 16.dipIntToPx()
        }
        sortIcon?.layoutParams = iconParams
        sortIcon?.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.filter_ic_home
            )
        )
        addView(sortIcon)
        sortIcon?.setOnClickListener { onSortClick(this, it) }
        sortIcon?.setPadding(3.dipIntToPx(),3.dipIntToPx(),3.dipIntToPx(),3.dipIntToPx());
        sortIcon?.visibility = View.GONE
    }

    fun setCategoryInfo(categoryInfo: CategoryInfo) {
        this.categoryInfo = categoryInfo
        tabContainer?.setCategoryInfo(categoryInfo)
        sortIcon?.visibility = if (sortVisible) View.VISIBLE else View.GONE
    }

    fun onSortClick(view: CategorySortView, v: View) {
        view.categoryClickListener?.onSortClick()

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
