/*
 * Looks up a target by id on the controller and checks it in two steps before anything is
 * scheduled. If no target is found, it is reported as missing. If the target is not an instance of
 * `$type`, it is reported as invalid along with `$initialError`. Otherwise a ScheduleActionTask,
 * built from the target and `$delaySeconds`, is posted to the Scheduler.
 */
package io.bidmachine.rendering.internal.controller

import view.Scheduler

class ScheduleActionLambda (private val `this$0`: DefaultAdPhaseController, private val `$targetId`: String?, private val `$actionId`: String?, private val `$type`: Class<*>?, private val `$initialError`: String?, private val `$delaySeconds`: Long) {
    fun invoke() {
        val target: Any? = `this$0`.findTarget(`$targetId`)
        if (target == null) {
            DefaultAdPhaseController.reportMissing(`this$0`, `$actionId`, `$targetId`)
            return
        }
        // `$type` must not be null; the !! throws before any report is made.
        if (!`$type`!!.isInstance(target)) {
            DefaultAdPhaseController.reportInvalid(`this$0`, `$actionId`, `$targetId`, `$initialError`)
            return
        }
        Scheduler.post(`ScheduleActionTask`(target, `$delaySeconds`))
    }
}
