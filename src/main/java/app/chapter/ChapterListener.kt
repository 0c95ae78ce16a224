package app.chapter

/**
 * Asked to open the chapter popup at a section range and item.
 */
interface ChapterListener {
    fun showAlbumPopup(sectionRangeIndex: Int, itemIndex: Int)
}
