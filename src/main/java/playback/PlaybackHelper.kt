package playback

/**
 * Playback helper of the album page (the page only holds it).
 */
class PlaybackHelper
