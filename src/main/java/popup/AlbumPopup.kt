package popup

/**
 * Popup of the album page (the page only holds it).
 */
class AlbumPopup
