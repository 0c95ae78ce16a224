package callback

/**
 * A page that takes callbacks.
 */
interface Listener
