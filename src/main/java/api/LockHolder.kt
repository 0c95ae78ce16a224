/*
 * Holds a single shared object whose monitor callers can synchronize on.
 */
package api

object LockHolder {
    val lock: Any = Any()
}
