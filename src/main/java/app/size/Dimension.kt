package app.size

/**
 * Represents a pixel dimension or an undefined dimension.
 */
sealed class Dimension {

    /**
     * A pixel dimension.
     *
     * @param px The size in raw pixels. Must be greater than 0.
     */
    class Pixels(val px: Int) : Dimension() {
        init {
            // Zero and negatives are rejected here, so every Pixels instance holds a positive
            // pixel count.
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?) = this === other ||
            other is Pixels &&
            px == other.px

        /**
         * Uses the pixel count itself as the hash, consistent with equals.
         */
        override fun hashCode() = px

        override fun toString() = px.toString()
    }

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}

/**
 * Create a new [Dimension.Pixels] instance.
 *
 * @see Dimension.Pixels
 */
fun px(px: Int) = Dimension.Pixels(px)
