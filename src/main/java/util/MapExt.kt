package util

/**
 * Adds the entries of source, when there is one.
 */
fun <K, V> MutableMap<K, V>.putAllFrom(source: Map<K, V>?) {
    if (source != null) putAll(source)
}
