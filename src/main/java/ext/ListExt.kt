package ext

/**
 * List helpers.
 */
object ListExt {

    /** The item at [index], or null when the list is null or the index is outside it. */
    @JvmStatic
    fun <T> getItemSafely(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
