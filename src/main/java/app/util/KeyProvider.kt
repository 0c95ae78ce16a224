/*
 * Contract for objects that expose one String key property.
 */
package app.util

interface KeyProvider {
    val key: String
}
