package com.lib.video.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import pager.PageSlideCallback

/**
 * Paging layout manager of the album list: the page events of CustomLayoutManager go to the page
 * listener, the page is asked before a drag leaves the current page, and the page can move the
 * current position without a page event.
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
        setListener(if (listener == null) null else object : PageEventListener {
            override fun onPageSelected(position: Int) = listener.onPageSelected(position)
            override fun onPageShow(position: Int) = listener.onPageShow(position)
            override fun onPageRelease(position: Int) = listener.onPageRelease(position)
            override fun onPageStartChange(position: Int) = listener.onPageStartChange(position)
            override fun onPageStopChange(position: Int) = listener.onPageStopChange(position)
        })
    }

    /**
     * While the user drags (slide type 1), a move that takes the current page away from its place
     * is first put to the page: canSlideDown towards the next page, canSlideUp towards the
     * previous one, and canSlide for the page it would move onto. A refused move does not scroll.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val page = pageListener
        val top = findViewByPosition(oldPosition)?.top
        if (page != null && scrolling && top != null && (dy > 0 && top <= 0 || dy < 0 && top >= 0)) {
            val target = if (dy > 0) oldPosition + 1 else oldPosition - 1
            val allowed = if (dy > 0) page.canSlideDown(1, oldPosition) else page.canSlideUp(1, oldPosition, target)
            if (!allowed || !page.canSlide(1, target)) return 0
        }
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    /** Makes [position] the current page, so snapping onto it reports no new selection. */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        updateOldPosition(position)
    }
}
