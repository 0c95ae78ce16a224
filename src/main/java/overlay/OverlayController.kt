package overlay

/**
 * Overlay shown over the album page. While it shows, the page opens no select-album dialog.
 */
class OverlayController {

    /** True while the overlay is on screen. */
    var showing: Boolean = false

    fun isShowing(): Boolean = showing

    fun hide() {
        showing = false
    }
}
