package helper

/**
 * Helper of the album page (the page only holds it).
 */
class AlbumHelper
