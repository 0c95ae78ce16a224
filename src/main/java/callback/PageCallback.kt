package callback

/**
 * A page that hosts paged content (the album page).
 */
interface PageCallback
