package callback

/**
 * A page that hosts the player and takes its callbacks.
 */
interface PlayerCallback
