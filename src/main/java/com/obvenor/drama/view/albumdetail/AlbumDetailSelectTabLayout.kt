/*
 * Shows a row of text tabs whose views are built from item_tab_view, and reports taps on them
 * through TabClickListener. setTabs gives each name a tab and a custom view from createTabView,
 * then registers a listener that recolors the tv_tab text as tabs are selected or unselected.
 */
package com.obvenor.drama.view.albumdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.view.DramaTextView
import app.dimen.DimenUtils
import app.util3.ThemeHelper

open class AlbumDetailSelectTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    interface TabClickListener {
        fun onTabClick(position: Int)
    }

    /**
     * Read when a tap happens, so setting it before or after setTabs both work; while null, taps
     * are only tracked.
     */
    private var tabClickListener: TabClickListener? = null

    /**
     * Inflated without attaching, because TabLayout adds the view itself once it is set as the
     * tab's custom view.
     */
    private fun createTabView(tabName: String, position: Int, lastPosition: Int): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_view, this, false)
        tabView.setOnClickListener {
            tabClickListener?.onTabClick(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val tvTab: TextView = tabView.findViewById(R.id.tv_tab)
        // Trims leading and trailing spaces and control characters, so "  Ep 1 " shows as "Ep 1".
        tvTab.text = tabName.trim { it <= ' ' }

        val layoutParams = tvTab.layoutParams as LinearLayout.LayoutParams
        // The first tab gets a gap of 18 (via DimenUtils.toPx) on its trailing side only: right in
        // left-to-right layouts, left in RTL. Every later tab gets that gap on both sides.
        if (position == 0) {
            if (ThemeHelper.isRtlLayout()) {
                layoutParams.setMargins(DimenUtils.toPx(context, 18), 0, 0, 0)
            } else {
                layoutParams.setMargins(0, 0, DimenUtils.toPx(context, 18), 0)
            }
        } else {
            layoutParams.setMargins(DimenUtils.toPx(context, 18), 0, DimenUtils.toPx(context, 18), 0)
        }
        tvTab.layoutParams = layoutParams
        return tabView
    }

    /**
     * Tab i is reused if it already exists, and is otherwise appended without being selected. A
     * null name shows as empty text.
     */
    fun setTabs(list: List<String?>) {
        repeat(list.size) {
            var tab = getTabAt(it)
            if (tab == null) {
                tab = newTab()
                addTab(tab, false)
            }
            tab.customView = createTabView(list[it] ?: "", it, list.size - 1)
        }

        // Tabs without a custom view are tracked but not restyled. Text color changes only while
        // tv_tab is visible.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                val customView = tab.customView
                if (customView == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                    return
                }
                val textView = customView.findViewById<DramaTextView>(R.id.tv_tab)
                if (textView.isVisible) {
                    textView.setTextColor(context.getColor(R.color.album_tab_text_selected))
                    textView.setFontWeight(400)
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: Tab) {
                val customView = tab.customView ?: return
                val textView = customView.findViewById<DramaTextView>(R.id.tv_tab)
                if (textView.isVisible) {
                    textView.setTextColor(context.getColor(R.color.album_tag_text))
                    textView.setFontWeight(400)
                }
            }

            override fun onTabReselected(tab: Tab) {}
        })
    }

    fun setTabClickListener(listener: TabClickListener) {
        tabClickListener = listener
    }

}
