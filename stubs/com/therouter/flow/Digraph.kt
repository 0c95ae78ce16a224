// Stands in for TheRouter's Digraph (com.therouter.flow.Digraph; cn.therouter:router is not served
// here), the graph of flow tasks. Tasks wait for the one they depend on; TheRouter marks its own
// stages done ("TheRouter_Before_Initialization", "TheRouter_Initialization",
// "TheRouter_activity_splash"), and each finished task lets its dependents run. A failing task
// counts as done.
package com.therouter.flow

import android.util.Log
import java.util.concurrent.Executors

class Digraph {
    private val tasks = ArrayList<Task>()
    private val done = HashSet<String>()
    private val started = HashSet<String>()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "TheRouter-flow").apply { isDaemon = true } }

    fun addTask(task: Task) {
        synchronized(this) { tasks.add(task) }
    }

    /** Marks [name] done and starts every task waiting for it. */
    fun markDone(name: String) {
        val ready: List<Task>
        synchronized(this) {
            done.add(name)
            ready = tasks.filter { it.dependsOn in done && started.add(it.taskName) }
        }
        for (t in ready) {
            if (t.async) executor.execute { run(t) } else run(t)
        }
    }

    fun isDone(name: String): Boolean = synchronized(this) { name in done }

    private fun run(t: Task) {
        try {
            t.runnable.run()
        } catch (e: Throwable) {
            Log.e("TheRouter", "flow task ${t.taskName} failed", e)
        }
        markDone(t.taskName)
    }
}
