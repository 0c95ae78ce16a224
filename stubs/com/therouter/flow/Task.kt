// Stands in for TheRouter's flow task (com.therouter.flow.Task; cn.therouter:router is not served
// here): a named start-up task that runs once the task it depends on is done, on a background
// thread when async.
package com.therouter.flow

class Task(
    val async: Boolean,
    val taskName: String,
    val dependsOn: String,
    val runnable: FlowTaskRunnable
) {
    override fun toString(): String = "$taskName <- $dependsOn (${runnable.log()})"
}
