/*
 * Looks up a target by id on the controller and reports it as missing, or as invalid with
 * `$initialError` if it is not an instance of `$type`. Otherwise it posts a task to the Scheduler
 * that passes `$value` to the target's onValue, with the target used as an IntegerCallback.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.IntegerCallback
import ad.overlay.TaskCallback
import view.Scheduler

internal class UnmuteActionLambda(private val `this$0`: DefaultAdPhaseController, private val `$targetId`: String?, private val `$actionId`: String?, private val `$type`: Class<*>?, private val `$initialError`: String?, private val `$value`: Int?) {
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
        // `$value` is passed through unchanged, so a null `$value` reaches onValue as null; the
        // cast requires `$type` to be IntegerCallback or a subtype.
        Scheduler.post(object : TaskCallback {
            override fun onRun() {
                (target as IntegerCallback).onValue(`$value`)
            }
        })
    }
}
