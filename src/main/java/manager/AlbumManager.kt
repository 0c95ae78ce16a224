package manager

/**
 * Manager of the album page (the page only holds it).
 */
class AlbumManager
