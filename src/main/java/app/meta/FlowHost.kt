package app.meta

import android.content.Context
import com.therouter.flow.Digraph

/**
 * Initializes flow tasks and provides instances by class.
 */
interface FlowHost {
    /** Returns an instance of [clazz] for the given arguments. */
    fun <T> interception(clazz: Class<T>, vararg constructorArgs: Any?): T

    /** Initializes the flow task with the given context. */
    fun initFlowTask(context: Context, digraph: Digraph)
}
