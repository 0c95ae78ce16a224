/*
 * A SmartRefreshLayout footer that is only a centered TextView filling the footer. Its text is set
 * from outside, and its visibility follows the layout's no-more-data state.
 */
package com.obvenor.drama.category

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Footer of the category grid: a line of text (setBottomText) shown once every page is loaded.
 */
class CategoryRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleComponent(context, attrs, 0), RefreshFooter {

    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        // Hidden from the start, so the text stays out of sight while more pages can still load.
        visibility = View.INVISIBLE
    }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBottomText(text: String) {
        textView.text = text
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        textView.visibility = if (noMoreData) View.VISIBLE else View.INVISIBLE
        // Returning true reports the no-more-data state as handled by this footer.
        return true
    }
}
