/*
 * Hosts content in a FrameLayout, reports attached and loading flags, and supports reset.
 */
package adpresenter

import android.widget.FrameLayout

interface LayoutHost : Resettable<Presenter> {

    val isAttached: Boolean

    val isLoading: Boolean

    fun start(layout: FrameLayout, onAttached: (() -> Unit)? = null)

    fun detachLayout(layout: FrameLayout, onDetached: () -> Unit)

}
