/*
 * Fires the DEC ad's tracking URLs and records which buttons were rendered or removed. The
 * display, click and skip lists are each set to null after their first use, so each category fires
 * at most once per dispatcher. Click tracking also sends the currently rendered buttons and the
 * click position.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.DefaultButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.DefaultVastTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class TrackerDispatcher(
    private val customUserEventBuilderService: CustomUserEventBuilderService,
    private var clickTrackers: List<String>?,
    private var displayTrackers: List<String>?,
    private var skipTrackers: List<String>?,
    private val buttonTracker: ButtonTracker = DefaultButtonTracker.create(),
    private val vastTracker: VastTracker = DefaultVastTracker.create()
) {

    fun trackButtonType(buttonType: CustomUserEventBuilderService.ButtonModels.ButtonType) {
        buttonTracker.onButtonUnRendered(buttonType = buttonType)
    }

    fun trackButton(button: CustomUserEventBuilderService.ButtonModels.SavedStateButton) {
        buttonTracker.onButtonRendered(button = button)
    }

    fun fireDisplayTrackers() {
        displayTrackers?.let { trackers ->
            vastTracker.track(urls = trackers)
            displayTrackers = null
        }
    }

    fun fireClickTrackers(position: CustomUserEventBuilderService.ButtonModels.ClickPosition) {
        // A null list, whether never supplied or already used, makes this call do nothing.
        clickTrackers?.let { trackers ->
            vastTracker.trackClick(
                urls = trackers,
                buttons = buttonTracker.renderedButtons(),
                customUserEventBuilderService = customUserEventBuilderService,
                clickPosition = position
            )
            // Clearing the list means later clicks send no more click trackers, even from a
            // different position.
            clickTrackers = null
        }
    }

    fun fireSkipTrackers() {
        skipTrackers?.let { trackers ->
            vastTracker.track(urls = trackers)
            skipTrackers = null
        }
    }
}
