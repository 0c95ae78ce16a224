package app.size

/** A width and a height, each given as a [Dimension]. */
data class Size(
    val width: Dimension,
    val height: Dimension,
) {
    /**
     * isUndefined compares by value, so any size with both dimensions undefined also counts.
     */
    companion object {
        /** A size whose width and height are both [Dimension.Undefined]. */
        @JvmField
        val UNDEFINED = Size(Dimension.Undefined, Dimension.Undefined)
    }
}

/** Return true if this size is undefined. */
val Size.isUndefined: Boolean
    get() = this == Size.UNDEFINED
