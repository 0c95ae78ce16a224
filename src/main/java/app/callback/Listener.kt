package app.callback

/**
 * A page that takes app callbacks.
 */
interface Listener
