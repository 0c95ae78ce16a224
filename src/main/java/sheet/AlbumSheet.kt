package sheet

/**
 * Sheet of the album page (the page only holds it).
 */
class AlbumSheet
