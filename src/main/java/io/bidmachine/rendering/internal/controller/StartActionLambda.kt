/*
 * Looks up a target by id on the controller and reports it as missing, or as invalid with
 * `$initialError` if it is not an instance of `$type`. Otherwise it posts a task to the Scheduler
 * that passes `$value` to the target's onEvent, with the target used as an AdEventListener.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.AdEventListener
import ad.overlay.TaskCallback
import view.Scheduler

internal class StartActionLambda(private val `this$0`: DefaultAdPhaseController, private val `$targetId`: String?, private val `$actionId`: String?, private val `$type`: Class<*>?, private val `$initialError`: String?, private val `$value`: String) {
    fun invoke() {
        val target = `this$0`.findTarget(`$targetId`)
        if (target == null) {
            `DefaultAdPhaseController`.Companion.reportMissing(`this$0`, `$actionId`, `$targetId`)
            return
        }
        if (!`$type`!!.isInstance(target)) {
            `DefaultAdPhaseController`.Companion.reportInvalid(`this$0`, `$actionId`, `$targetId`, `$initialError`)
            return
        }
        // The cast inside the task succeeds only if `$type` is AdEventListener or a subtype;
        // `$value` is non-null by its declared type.
        Scheduler.post(object : TaskCallback {
            override fun onRun() {
                (target as AdEventListener).onEvent(`$value`)
            }
        })
    }
}
