package app.size

fun interface SizeResolver{

    /**
     * Suspends, so an implementation may wait until a size is known.
     */
    suspend fun size(): Size
}

/** Create a [SizeResolver] that always returns [size]. */
fun SizeResolver(size: Size): SizeResolver = StaticSizeResolver(size)
