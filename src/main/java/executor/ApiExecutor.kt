package executor

import java.util.concurrent.Executors

/** Runs reporting work off the main thread, one task after another. */
object ApiExecutor {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "api-executor").apply { isDaemon = true } }

    @JvmStatic
    fun execute(block: () -> Unit) {
        executor.execute(block)
    }
}
