/*
 * Callback contract that hands a single Boolean result to its implementer.
 */
package app.util

interface BooleanListener {
    fun onResult(value: Boolean)
}
