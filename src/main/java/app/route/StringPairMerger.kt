/*
 * Functional interface that merges two strings into one, so a lambda can implement it.
 */
package app.route

fun interface StringPairMerger {
    fun merge(
        first: String,
        second: String,
    ): String
}
