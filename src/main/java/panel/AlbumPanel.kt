package panel

/**
 * Panel of the album page (the page only holds it).
 */
class AlbumPanel
