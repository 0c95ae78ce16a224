/*
 * Functional interface, so callers can pass a lambda that receives one typed value.
 */
package app.util

fun interface ResultCallback<T> {
    fun execute(value: T):Unit
}
