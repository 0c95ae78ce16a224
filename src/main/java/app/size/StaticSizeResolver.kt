/*
 * Returns the same fixed size on every call. Two of these resolvers are equal when their sizes are
 * equal.
 */
package app.size

internal class StaticSizeResolver(val size: Size) : SizeResolver {
    override suspend fun size() = size

    override fun equals(other: Any?) = this === other ||
        other is StaticSizeResolver &&
        size == other.size

    override fun hashCode() = size.hashCode()
}
