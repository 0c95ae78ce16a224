package page

/**
 * Told when the album page becomes visible.
 */
interface PageListener {
    fun onAlbumVisible()
}
