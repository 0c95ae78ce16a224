/*
 * Runs onEvent on its stored target, which must be a MediaAudio or the cast fails.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.MediaAudio
import ad.overlay.TaskCallback

internal class EventRunnableAlt(private val `$target`: Any?) : TaskCallback {
    override fun onRun() {
        (`$target` as MediaAudio).onEvent()
    }
}
