/*
 * Routes ad-phase actions (progress, repeat, mute, lock, hide) to phase objects looked up by a
 * string key. Each action checks the object's runtime type against a caller-supplied Class and, on
 * a match, posts the work to Scheduler as a TaskCallback. Lookup goes through findPhaseObject,
 * which returns null unless a subclass overrides it, so by default every action takes the
 * missing-object path. Failed lookups and type mismatches are logged only when DEBUG is true. The
 * standalone task classes hold an untyped target and cast it to the needed interface only when
 * run.
 */
package io.bidmachine.rendering.internal.controller

import android.util.Log
import ad.overlay.IntegerCallback
import ad.overlay.MediaAudio
import ad.overlay.PlaybackControl
import ad.overlay.ProgressListener
import ad.overlay.Refreshable
import ad.overlay.Releasable
import ad.overlay.TaskCallback
import ui.HttpClient2
import ui.Scheduler

/**
 * Open so that subclasses can supply findPhaseObject; it holds no state, and each nested action
 * class receives the controller as owner so it can reach the lookup and the two reporters.
 */
open class DefaultAdPhaseController {

    // Default phase-object lookup. Override in subclasses to resolve real objects
    // from a host container instead of returning null.
    protected open fun findPhaseObject(key: String): Any? = null

    /**
     * Called when findPhaseObject returns null for key; action is the trigger string of the
     * calling action, used only as a log prefix.
     */
    private fun reportPhaseMissing(action: String, key: String) {
        if (DEBUG) {
            Log.w(TAG, "$action: object for key '$key' could not be located")
        }
    }

    /**
     * Called when an object exists for key but fails the expectedType check; expectedType here is
     * only the human-readable label, not a Class.
     */
    private fun reportCastFailure(action: String, key: String, expectedType: String) {
        if (DEBUG) {
            Log.w(TAG, "$action: object for key '$key' is not a $expectedType")
        }
    }

    // Changes the visibility of [target] and runs [onComplete] once that is done.
    private fun changeVisibility(target: HttpClient2, visible: Boolean, animated: Boolean, onComplete: TaskCallback) {
        // onComplete runs at once on the calling thread, so a hide posted by HideActionLambda
        // finishes inside that same scheduled task.
        onComplete.run()
    }

    /**
     * The cast happens in onRun, so a target that is not a PlaybackControl throws
     * ClassCastException when the task runs, not when it is built.
     */
    class PlayTask(private val target: Any) : TaskCallback {
        override fun onRun() {
            (target as PlaybackControl).play()
        }
    }

    /**
     * Same behaviour as PlayTask: it calls play() on the target when run.
     */
    class ResumePlayTask(private val target: Any) : TaskCallback {
        override fun onRun() {
            (target as PlaybackControl).play()
        }
    }

    /**
     * Also just calls play(); it does not seek to zero before playing.
     */
    class RestartPlayTask(private val target: Any) : TaskCallback {
        override fun onRun() {
            (target as PlaybackControl).play()
        }
    }

    // Each action looks up the phase object for [key] and, if it has the expected
    // type, posts the action to the scheduler; otherwise the failure is reported.
    class ProgressActionLambda(
        private val owner: DefaultAdPhaseController,
        private val key: String,
        private val trigger: String,
        private val expectedType: Class<*>,
        private val expectedLabel: String,
        private val position: Long,
        private val totalMs: Long,
        private val completionRatio: Float
    ) {
        /**
         * Has three outcomes: report missing on null, schedule a progress callback on a type
         * match, or report a cast failure otherwise; nothing runs synchronously on the target.
         */
        fun invoke() {
            val phaseObj = owner.findPhaseObject(key)
            if (phaseObj == null) {
                owner.reportPhaseMissing(trigger, key)
            } else if (expectedType.isInstance(phaseObj)) {
                if (expectedType.isInstance(phaseObj)) {
                    // The listener receives the values captured at construction, for example
                    // position 5000, totalMs 20000 and completionRatio 0.25f, not values read when
                    // the task runs.
                    Scheduler.schedule(object : TaskCallback {
                        override fun onRun() {
                            (phaseObj as ProgressListener).onProgress(position, totalMs, completionRatio)
                        }
                    })
                }
            } else {
                owner.reportCastFailure(trigger, key, expectedLabel)
            }
        }
    }

    class RepeatActionLambda(
        private val owner: DefaultAdPhaseController,
        private val key: String,
        private val trigger: String,
        private val expectedType: Class<*>,
        private val expectedLabel: String
    ) {
        /**
         * Follows the same lookup, type check and report pattern as ProgressActionLambda, but the
         * scheduled work calls refresh() on the object.
         */
        fun invoke() {
            val phaseObj = owner.findPhaseObject(key)
            if (phaseObj == null) {
                owner.reportPhaseMissing(trigger, key)
            } else if (expectedType.isInstance(phaseObj)) {
                if (expectedType.isInstance(phaseObj)) {
                    Scheduler.schedule(object : TaskCallback {
                        override fun onRun() {
                            (phaseObj as Refreshable).refresh()
                        }
                    })
                }
            } else {
                owner.reportCastFailure(trigger, key, expectedLabel)
            }
        }
    }

    class MuteActionLambda(
        private val owner: DefaultAdPhaseController,
        private val key: String,
        private val trigger: String,
        private val expectedType: Class<*>,
        private val expectedLabel: String,
        private val mutedFlag: Int?
    ) {
        /**
         * Same pattern; on a match it schedules onResult with mutedFlag.
         */
        fun invoke() {
            val phaseObj = owner.findPhaseObject(key)
            if (phaseObj == null) {
                owner.reportPhaseMissing(trigger, key)
            } else if (expectedType.isInstance(phaseObj)) {
                if (expectedType.isInstance(phaseObj)) {
                    // mutedFlag is forwarded as is, including null, so the IntegerCallback must
                    // accept a nullable value.
                    Scheduler.schedule(object : TaskCallback {
                        override fun onRun() {
                            (phaseObj as IntegerCallback).onResult(mutedFlag)
                        }
                    })
                }
            } else {
                owner.reportCastFailure(trigger, key, expectedLabel)
            }
        }
    }

    class LockVisibilityLambda(
        private val owner: DefaultAdPhaseController,
        private val key: String,
        private val trigger: String,
        private val expectedType: Class<*>,
        private val expectedLabel: String,
        private val failureTriggered: Boolean
    ) {
        /**
         * Same pattern; on a match it schedules setLocked with the failureTriggered value captured
         * at construction.
         */
        fun invoke() {
            val phaseObj = owner.findPhaseObject(key)
            if (phaseObj == null) {
                owner.reportPhaseMissing(trigger, key)
            } else if (expectedType.isInstance(phaseObj)) {
                if (expectedType.isInstance(phaseObj)) {
                    Scheduler.schedule(object : TaskCallback {
                        override fun onRun() {
                            (phaseObj as HttpClient2).setLocked(failureTriggered)
                        }
                    })
                }
            } else {
                owner.reportCastFailure(trigger, key, expectedLabel)
            }
        }
    }

    class HideActionLambda(
        private val owner: DefaultAdPhaseController,
        private val key: String,
        private val trigger: String,
        private val expectedType: Class<*>,
        private val expectedLabel: String,
        private val visibleFlag: Int?
    ) {
        /**
         * Same pattern; on a match it schedules a hide of the HttpClient2 object through
         * changeVisibility.
         */
        fun invoke() {
            val phaseObj = owner.findPhaseObject(key)
            if (phaseObj == null) {
                owner.reportPhaseMissing(trigger, key)
            } else if (expectedType.isInstance(phaseObj)) {
                if (expectedType.isInstance(phaseObj)) {
                    Scheduler.schedule(object : TaskCallback {
                        override fun onRun() {
                            val target = phaseObj as HttpClient2
                            // The animated argument is derived from whether visibleFlag is
                            // present: 0 or 1 gives true, and null gives false; the visible
                            // argument is fixed at false.
                            owner.changeVisibility(target, false, visibleFlag != null, HideCallbackTask(target))
                        }
                    })
                }
            } else {
                owner.reportCastFailure(trigger, key, expectedLabel)
            }
        }
    }

    /**
     * Completion step for a hide: it sets the target invisible after changeVisibility calls it.
     */
    private class HideCallbackTask(private val phaseObj: HttpClient2) : TaskCallback {
        override fun onRun() {
            phaseObj.setVisible(false)
        }
    }

    /**
     * Stateless grouping of single-call tasks; each one casts its target only when run, so a type
     * mismatch surfaces then as ClassCastException.
     */
    class EventTaskExecutorImpl {
        /**
         * Calls release() on the target; ReleaseOnEventTask, ReleaseTargetTask and
         * ReleaseObjectTask do exactly the same.
         */
        class ReleaseTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as Releasable).release()
            }
        }

        /**
         * Calls notifyChanged() on a MediaAudio target; AudioNotifyTask is identical.
         */
        class AudioChangeTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as MediaAudio).notifyChanged()
            }
        }

        class ReleaseOnEventTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as Releasable).release()
            }
        }

        class ReleaseTargetTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as Releasable).release()
            }
        }

        class ReleaseObjectTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as Releasable).release()
            }
        }

        class AudioNotifyTask(private val target: Any) : TaskCallback {
            override fun onRun() {
                (target as MediaAudio).notifyChanged()
            }
        }

        /**
         * position is fixed when the task is built and passed unchanged to seekTo when it runs.
         */
        class SeekTask(private val target: Any, private val position: Long) : TaskCallback {
            override fun onRun() {
                (target as PlaybackControl).seekTo(position)
            }
        }
    }

    /**
     * TAG prefixes every warning; with DEBUG false, neither reporter logs anything.
     */
    private companion object {
        const val TAG = "BrowserAdContoller"

        // Enables warning logs for failed phase-object lookups.
        const val DEBUG = false
    }
}
