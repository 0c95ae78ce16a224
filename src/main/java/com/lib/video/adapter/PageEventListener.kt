package com.lib.video.adapter

/**
 * Page events of CustomLayoutManager: the page snapped to, a page coming into view or detached,
 * and the start and end of a page change.
 */
interface PageEventListener {
    fun onPageSelected(position: Int)

    fun onPageShow(position: Int)

    fun onPageRelease(position: Int)

    fun onPageStartChange(position: Int)

    fun onPageStopChange(position: Int)
}
