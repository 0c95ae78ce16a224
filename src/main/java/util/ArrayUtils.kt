package util

/**
 * List helpers for bean defaults: every call gives a new mutable list.
 */
object ArrayUtils {
    @JvmStatic
    fun <T> emptyList(): MutableList<T> = ArrayList()

    @JvmStatic
    fun <T> asList(array: Array<T>): MutableList<T> = array.toMutableList()
}
