package app.meta

import android.content.Context
import task.TaskGraph as FlowTask

/**
 * Initializes flow tasks and provides instances by class.
 */
interface FlowHost {
    /** Returns an instance of [clazz] for the given arguments. */
    fun <T> interception(clazz: Class<T>, vararg constructorArgs: Any?): T

    /** Initializes the flow task with the given context. */
    fun initFlowTask(context: Context, task: FlowTask)
}
