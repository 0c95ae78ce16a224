// Stands in for TheRouter's flow-task body (the router library is not served in the form the code
// calls).
package task

interface Task {
    fun describe(): String
    fun run()
}
