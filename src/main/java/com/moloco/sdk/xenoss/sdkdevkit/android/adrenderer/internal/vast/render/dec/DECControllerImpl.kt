/*
 * Runs a DEC ad on the main dispatcher by building a render delegate from an optional prefetched
 * render config, forwarding stop, resume and destroy to it, and exposing its render state. Button
 * reports and the display, click and skip callbacks go to a TrackerDispatcher built from the
 * model's tracker lists. Display start and click-through are also published as DecEvents on a
 * shared flow in the controller's scope, so destroy, which cancels that scope, ends any further
 * emissions.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import android.content.Context
import com.moloco.sdk.internal.scheduling.Scheduler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.DecModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CompanionState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderDelegate
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderDelegateFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.CompanionStateFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kf.opn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class DECControllerImpl(
    private val dec: DecModel,
    renderConfig: RenderConfig?,
    companionIndex: Int,
    context: Context,
    customUserEventBuilderService: CustomUserEventBuilderService,
    private val externalLinkHandler: ExternalLinkHandler
) : DecController {

    /**
     * Event emission and companion-state work run in this main-dispatcher scope until destroy
     * cancels it.
     */
    private val scope = CoroutineScope(Scheduler.dispatchers().main)
    private val companionState = CompanionStateFactory.create(companionIndex, scope)
    private val trackers = TrackerDispatcher(
        customUserEventBuilderService = customUserEventBuilderService,
        clickTrackers = opn.pop(dec.clickTrackers),
        displayTrackers = opn.pop(dec.displayTrackers),
        skipTrackers = opn.pop(dec.skipTrackers)
    )

    /**
     * Only a click-through URL counts as a companion ad, and onClickThrough does nothing when that
     * URL is absent.
     */
    override val hasCompanionAd: Boolean = dec.clickThroughUrl != null
    override val primaryUrl: String = dec.primaryUrl
    override val secondaryUrl: String = dec.secondaryUrl
    override val tertiaryUrl: String = dec.tertiaryUrl

    /**
     * Each render input comes from the optional config, so a null config passes nulls for
     * attachment, size and post-banners.
     */
    private val renderDelegate: RenderDelegate = run {
        RenderDelegateFactory.create(
            prefetchedAttachment = renderConfig?.attachment,
            width = renderConfig?.width,
            height = renderConfig?.height,
            prefetchedPostBanners = renderConfig?.postBanners,
            scope = scope,
            context = context,
            customUserEventBuilderService = customUserEventBuilderService,
            externalLinkHandler = externalLinkHandler,
            assetLoader = null,
            maderaLifecycle = null
        )
    }

    override val renderState: StateFlow<RenderState>
        get() = renderDelegate.renderState

    /**
     * With no replay and no buffer, emit waits for collectors, and an event sent while nobody
     * collects is lost.
     */
    private val eventFlow = MutableSharedFlow<DecEvent>()
    override val events: Flow<DecEvent> = eventFlow

    override fun onButtonUnRendered(buttonType: CustomUserEventBuilderService.ButtonModels.ButtonType) {
        trackers.trackButtonType(buttonType)
    }

    override fun onButtonRendered(button: CustomUserEventBuilderService.ButtonModels.SavedStateButton) {
        trackers.trackButton(button)
    }

    override fun getCompanionState(): StateFlow<CompanionState.Status> {
        return companionState.getCompanionState()
    }

    /**
     * Display trackers fire only on the first call because the dispatcher clears them, but
     * DisplayStarted is emitted on every call.
     */
    override fun onDisplayStarted() {
        trackers.fireDisplayTrackers()
        onEvent(DecEvent.DisplayStarted)
    }

    override fun stop() {
        renderDelegate.stop()
    }

    override fun onResume() {
        renderDelegate.onResume()
    }

    /**
     * Cancelling the scope first also cancels any emissions that onEvent launched but has not yet
     * delivered.
     */
    override fun destroy() {
        scope.cancel()
        renderDelegate.destroy()
    }

    override fun onEnd() {
        trackers.fireSkipTrackers()
    }

    override fun reset() {
        companionState.reset()
    }

    override fun onClickThrough(position: CustomUserEventBuilderService.ButtonModels.ClickPosition) {
        // Click trackers fire with the position only on the first click, then the link opens and
        // ClickThrough is emitted.
        val destinationUrl = dec.clickThroughUrl ?: return
        trackers.fireClickTrackers(position)
        externalLinkHandler.open(destinationUrl)
        onEvent(DecEvent.ClickThrough)
    }

    /**
     * Emitting in its own coroutine keeps callers from suspending, and the returned Job lets them
     * wait for the emission or cancel it.
     */
    fun onEvent(event: DecEvent): Job = scope.launch {
        eventFlow.emit(event)
    }
}
