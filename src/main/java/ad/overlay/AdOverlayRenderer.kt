/*
 * Builds a FrameLayout overlay for one template phase and inserts it at index 0 of a given root
 * container. Each attach first clears the previous overlay, so overlayRoot holds only the current
 * one. The ads list and the controls list each get their own e_2 container, and each element's
 * view is added with params derived from its layout config. The imageBinder, created once from the
 * phase layout when there is one, supplies the background; otherwise OT receives the phase
 * background color.
 */
package ad.overlay

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.rendering.params.TemplateConfig
import app.util.ViewHelper
import io.bidmachine.rendering.internal.view.e_2
import io.bidmachine.util.IO
import io.bidmachine.util.OT
import resources.ResourceRepository
import util.Scheduler

class AdOverlayRenderer(context: Context, repository: ResourceRepository, adPhaseParams: TemplateConfig) {
    var overlayRoot: ViewGroup? = null
        private set
    val phaseParams: TemplateConfig = adPhaseParams
    /**
     * Built once per renderer with the application context, and null when the phase has no layout,
     * which sends attach to the background-color branch.
     */
    private val imageBinder: ImageBinder? = adPhaseParams.layout?.let {
        ImageBinderFactory.createImageBinder(it, context.applicationContext, repository)
    }

    fun attach(
        rootContainer: ViewGroup,
        ads: List<AdElement>,
        controls: List<AdElement>
    ): Boolean {
        val context = rootContainer.context
        // Any overlay from an earlier attach is cleared before the new root is built.
        clearOverlay()
        val newOverlayRoot = FrameLayout(context).apply {
            id = Scheduler.newId()
            if (imageBinder != null) imageBinder.applyBackground(this) else OT(this, phaseParams.backgroundColor)
        }
        overlayRoot = newOverlayRoot

        // Each element list gets its own container layered on top of the overlay root.
        fun attachElements(elements: List<AdElement>) {
            val layout = e_2(context)
            for (element in elements) {
                attachElement(context, rootContainer, layout, elements, element)
            }
            overlayRoot?.addView(layout, ViewHelper.defaultLayoutParams())
        }

        // Ads are added before controls, so the controls container is drawn above the ads.
        attachElements(ads)
        attachElements(controls)

        // Index 0 puts the overlay beneath the root container's existing children.
        rootContainer.addView(overlayRoot, 0, ViewHelper.defaultLayoutParams())
        return true
    }

    fun clearOverlay() {
        overlayRoot?.apply { removeAllViews(); IO(this) }
        overlayRoot = null
    }

    fun attachElement(
        context: Context,
        rootContainer: ViewGroup,
        elementsContainer: e_2,
        adElements: List<AdElement>,
        adElement: AdElement
    ) {
        // An element with no view is skipped entirely, and its attachTo is never called.
        val elementView = adElement.view ?: return
        val elementParams = adElement.content.layout
        // Non-positive sizes fall back to MATCH_PARENT.
        val params = e_2.dramabox_2(
            elementParams.getMarginTopPx(context).takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
            elementParams.getMarginLeftPx(context).takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The whole element list is passed along, not just the current element.
            l(context, elementParams, adElements)
        }
        elementsContainer.addView(elementView, params)

        // A failure in attachTo is logged and swallowed, so the remaining elements still get
        // attached.
        runCatching { adElement.attachTo(rootContainer) }
            .onFailure(AdaptiveLog::logThrowable)
    }
}
