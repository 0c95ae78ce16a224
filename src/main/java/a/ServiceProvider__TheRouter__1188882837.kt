/*
 * Builds this module's start-up task graph: addFlowTask adds eight named tasks to the given
 * Digraph, and each task names the task or framework milestone it depends on. Each runnable calls
 * one init function with the captured Context. Two tasks hang off the framework's
 * before-initialization milestone, one hangs off the splash milestone, and the other five hang off
 * HighestPriorityTask. FLOW_TASK_JSON states the same name-to-dependency map as a string, and
 * interception supplies no services.
 */
package a

import android.content.Context
import com.obvenor.drama.tasks.initCoreServices
import com.obvenor.drama.tasks.initCustomerService
import com.obvenor.drama.tasks.initDefaultLibs
import com.obvenor.drama.tasks.initNetworkState
import com.obvenor.drama.tasks.registerRefreshDefaults
import com.obvenor.drama.tasks.initThirdPartySdks
import com.obvenor.drama.tasks.registerLogCallback
import com.obvenor.drama.tasks.applyTaskIfNeeded
import com.therouter.inject.Interceptor
import com.therouter.flow.Task
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Digraph

/**
 * initFlowTask registers the process start-up tasks of this module.
 */
public class ServiceProvider__TheRouter__1188882837: Interceptor {
    /**
     * Returns null for every class and parameter list, so this provider never supplies an
     * instance.
     */
    public override fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any): T? {
        val noop = {}
        return null
    }

    /**
     * Delegates to the static addFlowTask, so the injecter can register the same tasks without
     * creating an instance.
     */
    public override fun initFlowTask(context: Context, digraph: Digraph) {
        addFlowTask(context, digraph)
    }

    public companion object {
        public const val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

        public const val THEROUTER_APT_VERSION: String = "1.2.4"

        /**
         * Each key is a task name and its value is the name it depends on. The map must agree with
         * the addTask calls below, so renaming a task means changing both places and every
         * dependent's dependency string.
         */
        public const val FLOW_TASK_JSON: String = "{\"HighestPriorityTask\":\"TheRouter_Before_Initialization\",\"RefreshLayoutTask\":\"HighestPriorityTask\",\"SyncMainTask\":\"TheRouter_Before_Initialization\",\"AppsFlyerTask\":\"HighestPriorityTask\",\"BindNetworkChangeTask\":\"HighestPriorityTask\",\"MarkOpenAppTask\":\"HighestPriorityTask\",\"SobotSDKTask\":\"TheRouter_activity_splash\",\"StartupNetworkRequestTask\":\"HighestPriorityTask\"}"

        @JvmStatic
        public fun addFlowTask(context: Context, digraph: Digraph) {
            // The first Task argument is false here and for the next two tasks, and true for the
            // remaining five.
            digraph.addTask(Task(false, "HighestPriorityTask", "TheRouter_Before_Initialization", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.HighestPriorityTask(context)"

                // The work done here is initCoreServices, whatever the log text says.
                public override fun run() {
                    initCoreServices(context)
                }
            }))
            // Depends on HighestPriorityTask, so the graph starts it only after initCoreServices
            // has run.
            digraph.addTask(Task(false, "RefreshLayoutTask", "HighestPriorityTask", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.RefreshLayoutTask(context)"

                public override fun run() {
                    registerRefreshDefaults(context)
                }
            }))
            // Depends only on the framework milestone, so initThirdPartySdks has no ordering
            // against initCoreServices.
            digraph.addTask(Task(false, "SyncMainTask", "TheRouter_Before_Initialization", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.SyncMainTask(context)"

                public override fun run() {
                    initThirdPartySdks(context)
                }
            }))
            digraph.addTask(Task(true, "AppsFlyerTask", "HighestPriorityTask", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.AppsFlyerTask(context)"

                public override fun run() {
                    initDefaultLibs(context)
                }
            }))
            digraph.addTask(Task(true, "BindNetworkChangeTask", "HighestPriorityTask", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.BindNetworkChangeTask(context)"

                public override fun run() {
                    initNetworkState(context)
                }
            }))
            digraph.addTask(Task(true, "MarkOpenAppTask", "HighestPriorityTask", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.MarkOpenAppTask(context)"

                public override fun run() {
                    registerLogCallback(context)
                }
            }))
            // This is the only task tied to the splash milestone rather than start-up, so
            // initCustomerService waits until the graph reaches that point.
            digraph.addTask(Task(true, "SobotSDKTask", "TheRouter_activity_splash", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.SobotSDKTask(context)"

                public override fun run() {
                    initCustomerService(context)
                }
            }))
            // Like the three tasks above it, this task waits for HighestPriorityTask.
            digraph.addTask(Task(true, "StartupNetworkRequestTask", "HighestPriorityTask", object: FlowTaskRunnable {
                public override fun log(): String =
                        "com.obvenor.drama.tasks.StartupNetworkRequestTask(context)"

                public override fun run() {
                    applyTaskIfNeeded(context)
                }
            }))
        }
    }
}
