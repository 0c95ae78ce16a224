package helper

/**
 * Chapter list helpers.
 */
object ChapterHelper {

    /** The item at [index], or null when the list is null or the index is outside it. */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)
}
