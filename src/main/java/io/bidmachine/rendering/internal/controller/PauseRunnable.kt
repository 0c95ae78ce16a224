/*
 * Pauses its stored target when run; the target must be a PlaybackControl or the cast fails.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.PlaybackControl
import ad.overlay.TaskCallback

internal class PauseRunnable(private val `$target`: Any?) : TaskCallback {
    override fun onRun() {
        (`$target` as PlaybackControl).pause()
    }
}
