package listener

import kotlinx.coroutines.CoroutineScope

/**
 * What a downloading row reports to its screen: a task it shows was paused or completed, and the
 * scope its state observation runs in (the screen's lifecycle).
 */
interface AdSpec {
    val lifecycleScope: CoroutineScope

    fun onGoingTaskPaused(id: Int?)

    fun onGoingTaskCompleted(id: Int?)
}
