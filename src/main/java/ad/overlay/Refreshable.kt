/*
 * Declares a single refresh operation for implementers to provide.
 */
package ad.overlay

interface Refreshable {

    fun refresh()
}
