/*
 * Turns ViewPager2 page selection into visibility events: the previously selected page is reported
 * hidden, then the new page is reported shown.
 */
package com.obvenor.drama.utils

import androidx.viewpager2.widget.ViewPager2

class PageVisibilityListener : ViewPager2.OnPageChangeCallback() {
    var lastPosition = 0
    /**
     * Must be assigned before the first page selection, or the lateinit read throws.
     */
    lateinit var onVisibilityChange: (Int, Boolean) -> Unit
    override fun onPageSelected(position: Int) {
        if (lastPosition != position) {
            onVisibilityChange.invoke(lastPosition, false)
        }
        onVisibilityChange.invoke(position, true)
        lastPosition = position
    }
}
