package com.lib.video.adapter

/**
 * A page view of CustomLayoutManager: [onPageSelected] is called when the page is snapped to
 * (selected), [onPageDetached] when it is detached from the list.
 */
interface PageView {
    fun onPageSelected()

    fun onPageDetached()
}
