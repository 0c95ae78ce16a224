package listener

/**
 * Asked to refresh the album page or to clear its list views.
 */
interface AlbumPageListener {
    fun refreshAlbum()

    fun clearAlbumViews()
}
