/*
 * Extension helpers on TaskExecutor. Post means a zero delay, and the try variants turn any thrown
 * exception into a false result instead of propagating it.
 */
package executor

fun TaskExecutor.tryPostDelayed(task: Runnable, delayMillis: Long): Boolean =
    runCatching {
        postDelayed(task, delayMillis)
        true
    }.getOrDefault(false)

fun TaskExecutor.post(task: Runnable) {
    postDelayed(task, 0L)
}

fun TaskExecutor.tryExecute(task: Runnable): Boolean =
    runCatching {
        execute(task)
        true
    }.getOrDefault(false)
