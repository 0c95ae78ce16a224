package player

/**
 * Controls the page's player; a page that takes its callbacks is a [Listener].
 */
class PlayerController {

    interface Listener
}
