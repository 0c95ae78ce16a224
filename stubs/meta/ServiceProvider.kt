// Stands in for TheRouter's service-provider interceptor (the generated ServiceProvider__TheRouter__*
// classes implement it; the router library is not served in the form the code calls).
package meta

import android.content.Context
import task.TaskGraph

interface ServiceProvider {
    /** The service of [clazz] this module provides for [params], or null. */
    fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any): T?

    /** Adds this module's start-up tasks to [digraph]. */
    fun initFlowTask(context: Context, digraph: TaskGraph)
}
