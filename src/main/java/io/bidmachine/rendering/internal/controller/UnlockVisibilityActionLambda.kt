/*
 * Looks up a target by id on the controller and reports it as missing, or as invalid with
 * `$initialError` if it is not an instance of `$type`. Otherwise it posts a task to the Scheduler
 * that calls unlockVisibility on the target, used as an HttpClient2.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.TaskCallback
import view.HttpClient2
import view.Scheduler

internal class UnlockVisibilityActionLambda(private val `this$0`: DefaultAdPhaseController, private val `$targetId`: String?, private val `$actionId`: String?, private val `$type`: Class<*>?, private val `$initialError`: String?) {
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
        // The cast runs only when the Scheduler runs this task, and succeeds only if `$type` is
        // HttpClient2 or a subtype.
        Scheduler.post(object : TaskCallback {
            override fun onRun() {
                (target as HttpClient2).unlockVisibility()
            }
        })
    }
}
