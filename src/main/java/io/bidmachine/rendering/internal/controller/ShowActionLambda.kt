/*
 * Looks up a target by id on the controller, reports it as missing or invalid when lookup or the
 * `$type` check fails, and otherwise posts a task to the Scheduler. That task treats the target as
 * an HttpClient2 and passes it, with `$state`, to the companion's applyState. It also hands
 * applyState a callback that makes the client visible. The type checks run during invoke, but the
 * cast and applyState run only when the Scheduler runs the posted task.
 */
package io.bidmachine.rendering.internal.controller

import ad.overlay.TaskCallback
import view.HttpClient2
import view.Scheduler

internal class ShowActionLambda(private val `this$0`: DefaultAdPhaseController, private val `$targetId`: String?, private val `$actionId`: String?, private val `$type`: Class<*>?, private val `$initialError`: String?, private val `$state`: DefaultAdPhaseController?, private val `$$value`: Int?) {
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
        Scheduler.post(object : TaskCallback {
            override fun onRun() {
                // Succeeds only if `$type` is HttpClient2 or a subtype; otherwise it throws inside
                // the posted task, after the check in invoke has passed.
                val client = target as HttpClient2
                // Passes true as the fourth argument only when `$$value` is non-null, e.g. null
                // gives false and 0 gives true; when the visibility callback runs is up to
                // applyState.
                `DefaultAdPhaseController`.Companion.applyState(`$state`, client, true, `$$value` != null, object : TaskCallback {
                    override fun onRun() {
                        client.setVisible(true)
                    }
                })
            }
        })
    }
}
