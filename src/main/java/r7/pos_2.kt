package r7

/**
 * A page view of CustomLayoutManager: [l] is called when the page is snapped to (selected),
 * [dramabox] when it is detached from the list.
 */
interface pos_2 {
    fun l()

    fun dramabox()
}
