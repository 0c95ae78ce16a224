package page

/**
 * A channel page of the store (StoreFragment's pager): whether it wants the store's background and
 * title bar background, and scrolling back to its top.
 */
interface PageCallback {
    fun needShowBg(): Boolean

    fun refreshBg()

    fun needShowTitleBarBg(): Boolean

    fun refreshTitleBarBg()

    fun scrollToTop()

    /** State of the store's pager scrolling between pages. */
    fun onPageScrollStateChanged(state: Int) {}
}
