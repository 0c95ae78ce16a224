/*
 * Declares a single release operation for implementers to provide.
 */
package ad.overlay

interface Releasable {

    fun release()
}
