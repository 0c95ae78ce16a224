package exposure

/** A list item told when it comes into view and when it leaves it (for exposure reports). */
interface ExposureItem {
    fun onItemVisible()

    fun onItemInvisible()
}
