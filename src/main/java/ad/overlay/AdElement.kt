/*
 * Contract for one overlay element: its config, readiness flag, an optional view, lifecycle calls
 * and attachment to a container.
 */
package ad.overlay

import android.view.View
import android.view.ViewGroup
import ads.rendering.params.AdConfig

interface AdElement {
    val content: AdConfig
    val isReady: Boolean
    val view: View?

    fun start()
    fun stop()
    fun release()
    fun dismiss()
    fun show()
    fun attachTo(container: ViewGroup)
}
