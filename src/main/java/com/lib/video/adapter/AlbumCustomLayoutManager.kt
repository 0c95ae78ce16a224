package com.lib.video.adapter

import android.content.Context
import pager.PageSlideCallback

/**
 * Paging layout manager of the album list: the page events of CustomLayoutManager go to the page
 * listener, and the page can move the current position without a page event.
 */
class AlbumCustomLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : CustomLayoutManager(context, orientation, reverseLayout) {

    /** The page that takes the page events. */
    private var pageListener: PageSlideCallback? = null

    fun setPageListener(listener: PageSlideCallback?) {
        pageListener = listener
        setListener(if (listener == null) null else object : s7.dramabox_2 {
            override fun onPageSelected(position: Int) = listener.onPageSelected(position)
            override fun onPageShow(position: Int) = listener.onPageShow(position)
            override fun onPageRelease(position: Int) = listener.onPageRelease(position)
            override fun onPageStartChange(position: Int) = listener.onPageStartChange(position)
            override fun onPageStopChange(position: Int) = listener.onPageStopChange(position)
        })
    }

    /** Makes [position] the current page, so snapping onto it reports no new selection. */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        updateOldPosition(position)
    }
}
