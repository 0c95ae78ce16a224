package listener

/**
 * Told when the page's back button is clicked.
 */
interface ViewListener {
    fun onBackClick()
}
