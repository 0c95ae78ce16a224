package com.obvenor.drama.share

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Tab bar of the share dialog (coin share / film gift). Selecting or reselecting a tab is passed to
 * the TabChangeListener.
 */
class ShareTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    interface TabChangeListener {
        fun onTabSelected(tab: Tab?)

        fun onTabReselected(tab: Tab?)
    }

    private var tabChangeListener: TabChangeListener? = null

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tabChangeListener?.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: Tab?) {
            }

            override fun onTabReselected(tab: Tab?) {
                tabChangeListener?.onTabReselected(tab)
            }
        })
    }

    /** The last listener set receives the changes. */
    fun setTabReselectedListener(listener: TabChangeListener?) {
        tabChangeListener = listener
    }

    /** Replaces the tabs with one tab per title, in order. */
    fun setTabTitles(titles: List<String>) {
        removeAllTabs()
        titles.forEach { addTab(newTab().setText(it), false) }
    }
}
