package app.util3

/** The item at [index], or null when the list is null or the index is outside it. */
fun <T> List<T>?.safeGet(index: Int): T? = this?.getOrNull(index)
