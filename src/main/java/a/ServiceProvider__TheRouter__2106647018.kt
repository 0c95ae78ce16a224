/*
 * Supplies a new ApiProviderImpl when ApiProvider is requested, and registers no start-up tasks.
 */
package a

import android.content.Context
import api.ApiProvider
import apiimpl.ApiProviderImpl
import com.therouter.inject.Interceptor
import com.therouter.flow.Digraph

/**
 * initFlowTask registers the process start-up tasks of this module.
 */
public class ServiceProvider__TheRouter__2106647018: Interceptor {
    public override fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any): T? {
        // Matches only when clazz is exactly ApiProvider and params is empty. Each match builds a
        // new ApiProviderImpl, and any other request yields null.
        if (ApiProvider::class.java == clazz && params.size == 0)
        return ApiProviderImpl() as T
        if (ApiProvider::class.java == clazz && params.size == 0)
        return ApiProviderImpl() as T
        return null
    }

    public override fun initFlowTask(context: Context, digraph: Digraph) {
        addFlowTask(context, digraph)
    }

    public companion object {
        public const val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

        public const val THEROUTER_APT_VERSION: String = "1.2.4"

        /**
         * Empty map, matching the empty addFlowTask below.
         */
        public const val FLOW_TASK_JSON: String = "{}"

        @JvmStatic
        public fun addFlowTask(context: Context, digraph: Digraph) {
        }
    }
}
