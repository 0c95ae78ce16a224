/*
 * Declares one reset operation, generic over a Presenter subtype.
 */
package adpresenter

interface Resettable<F : Presenter> {
    fun reset()
}
