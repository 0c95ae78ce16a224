// Stands in for TheRouter's Interceptor (com.therouter.inject.Interceptor; cn.therouter:router is not
// served here), the service-provider interface the generated ServiceProvider__TheRouter__* classes
// implement.
package com.therouter.inject

import android.content.Context
import com.therouter.flow.Digraph

interface Interceptor {
    /** The service of [clazz] this module provides for [params], or null. */
    fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any): T?

    /** Adds this module's start-up tasks to [digraph]. */
    fun initFlowTask(context: Context, digraph: Digraph)
}
