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
import meta.ServiceProvider
import task.ShareManager
import task.Task
import task.TaskGraph

/**
 * initFlowTask registers the process start-up tasks of this module.
 */
public class ServiceProvider__TheRouter__1188882837: ServiceProvider {
    /**
     * Offers no services: returns null for every class and parameter list.
     */
    public override fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any): T? {
        val noop = {}
        return null
    }

    /**
     * The context is captured by each task object and used whenever its run is called.
     */
    public override fun initFlowTask(context: Context, digraph: TaskGraph) {
        addFlowTask(context, digraph)
    }

    public companion object {
        public const val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

        public const val THEROUTER_APT_VERSION: String = "1.2.4"

        /**
         * Each key is a task name added in addFlowTask, and each value is the name passed after it
         * there. Adding, renaming or removing a task means updating this map too.
         */
        public const val FLOW_TASK_JSON: String = "{\"HighestPriorityTask\":\"TheRouter_Before_Initialization\",\"RefreshLayoutTask\":\"HighestPriorityTask\",\"SyncMainTask\":\"TheRouter_Before_Initialization\",\"AppsFlyerTask\":\"HighestPriorityTask\",\"BindNetworkChangeTask\":\"HighestPriorityTask\",\"MarkOpenAppTask\":\"HighestPriorityTask\",\"SobotSDKTask\":\"TheRouter_activity_splash\",\"StartupNetworkRequestTask\":\"HighestPriorityTask\"}"

        /**
         * Adds eight tasks: three with false as the first argument and five with true.
         */
        @JvmStatic
        public fun addFlowTask(context: Context, digraph: TaskGraph) {
            // The second and third arguments must equal this task's key and value in
            // FLOW_TASK_JSON. Five tasks below name HighestPriorityTask as their third argument.
            digraph.add(ShareManager(false, "HighestPriorityTask", "TheRouter_Before_Initialization", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.HighestPriorityTask(context)"

                // The work done here is initCoreServices, whatever the describe text says.
                public override fun run() {
                    initCoreServices(context)
                }
            }))
            digraph.add(ShareManager(false, "RefreshLayoutTask", "HighestPriorityTask", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.RefreshLayoutTask(context)"

                public override fun run() {
                    registerRefreshDefaults(context)
                }
            }))
            digraph.add(ShareManager(false, "SyncMainTask", "TheRouter_Before_Initialization", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.SyncMainTask(context)"

                public override fun run() {
                    initThirdPartySdks(context)
                }
            }))
            digraph.add(ShareManager(true, "AppsFlyerTask", "HighestPriorityTask", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.AppsFlyerTask(context)"

                public override fun run() {
                    initDefaultLibs(context)
                }
            }))
            digraph.add(ShareManager(true, "BindNetworkChangeTask", "HighestPriorityTask", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.BindNetworkChangeTask(context)"

                public override fun run() {
                    initNetworkState(context)
                }
            }))
            digraph.add(ShareManager(true, "MarkOpenAppTask", "HighestPriorityTask", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.MarkOpenAppTask(context)"

                public override fun run() {
                    registerLogCallback(context)
                }
            }))
            // This is the only task whose third argument is TheRouter_activity_splash rather than
            // a name added in this file.
            digraph.add(ShareManager(true, "SobotSDKTask", "TheRouter_activity_splash", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.SobotSDKTask(context)"

                public override fun run() {
                    initCustomerService(context)
                }
            }))
            digraph.add(ShareManager(true, "StartupNetworkRequestTask", "HighestPriorityTask", object: Task {
                public override fun describe(): String =
                        "com.obvenor.drama.tasks.StartupNetworkRequestTask(context)"

                public override fun run() {
                    applyTaskIfNeeded(context)
                }
            }))
        }
    }
}
