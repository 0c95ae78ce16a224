package app.ads2

/**
 * A banner's size in pixels.
 */
data class AdSize(val width: Int, val height: Int)
