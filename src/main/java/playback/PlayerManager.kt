package playback

/**
 * Player manager of the album page (the page only holds it).
 */
class PlayerManager
