package event

/**
 * A page that takes events.
 */
interface Listener
