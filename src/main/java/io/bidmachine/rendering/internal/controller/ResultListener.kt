/*
 * On any Boolean result, true or false, tells the controller's phase listener, if one is set, that
 * the phase finished.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.ErrorListener

internal class ResultListener(private val `this$0`: DefaultAdPhaseController) : ErrorListener<Boolean> {
    override fun onResult(value: Boolean) {
        `this$0`.phaseListener?.onPhaseFinished()
    }
}
