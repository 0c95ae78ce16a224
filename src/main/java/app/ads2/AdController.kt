package app.ads2

/**
 * Ad controller of the album page (the page only holds it).
 */
class AdController
