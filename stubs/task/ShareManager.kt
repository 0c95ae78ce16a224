// Stands in for TheRouter's FlowTask (the router library is not served in the form the code calls):
// a named start-up task that runs once the task it depends on is done, on a background thread
// when async.
package task

class ShareManager(
    val async: Boolean,
    val name: String,
    val dependsOn: String,
    val task: Task
) {
    override fun toString(): String = "$name <- $dependsOn (${task.describe()})"
}
