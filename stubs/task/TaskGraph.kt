// Stands in for TheRouter's flow-task graph (the router library is not served in the form the code
// calls). Tasks wait for the one they depend on; TheRouter marks its own stages done
// ("TheRouter_Before_Initialization", "TheRouter_Initialization", "TheRouter_activity_splash"), and
// each finished task lets its dependents run. A failing task counts as done.
package task

import android.util.Log
import java.util.concurrent.Executors

class TaskGraph {
    private val tasks = ArrayList<ShareManager>()
    private val done = HashSet<String>()
    private val started = HashSet<String>()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "TheRouter-flow").apply { isDaemon = true } }

    fun add(task: ShareManager) {
        synchronized(this) { tasks.add(task) }
    }

    /** Marks [name] done and starts every task waiting for it. */
    fun markDone(name: String) {
        val ready: List<ShareManager>
        synchronized(this) {
            done.add(name)
            ready = tasks.filter { it.dependsOn in done && started.add(it.name) }
        }
        for (t in ready) {
            if (t.async) executor.execute { run(t) } else run(t)
        }
    }

    fun isDone(name: String): Boolean = synchronized(this) { name in done }

    private fun run(t: ShareManager) {
        try {
            t.task.run()
        } catch (e: Throwable) {
            Log.e("TheRouter", "flow task ${t.name} failed", e)
        }
        markDone(t.name)
    }
}
