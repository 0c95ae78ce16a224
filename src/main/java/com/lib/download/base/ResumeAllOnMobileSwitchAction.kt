/*
 * Resumes downloads left by the traffic pause: each matching record is saved as STARTED with a
 * fresh timestamp, then resumed asynchronously. onComplete runs on every path.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import kotlinx.coroutines.CoroutineScope

internal class ResumeAllOnMobileSwitchAction(val onComplete: () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val service = DownloadController.dbService ?: return onComplete()
        val all = service.loadAll() ?: return onComplete()
        val queued = State.QUEUED.name
        val mobileSwitch = UserOp.PAUSE_TRAFFIC

        // A STOPPED record qualifies only with op PAUSE_TRAFFIC, and a QUEUED one with
        // START_TRAFFIC or PAUSE_TRAFFIC. So a QUEUED record with any other op stays queued.
        all.filter {
                    (it.userOp == mobileSwitch.toString() && it.state == State.STOPPED.name) ||
                    (it.state == queued &&
                                (it.userOp == UserOp.START_TRAFFIC.toString() ||
                                        it.userOp == mobileSwitch.toString()))
                }.forEach {
                    // The record is stored as STARTED before resume is requested.
                    DownloadController.dbService?.update(
                            it.copy(state = State.STARTED.name, timestamp = System.currentTimeMillis())
                    )
                    DownloadController.resume(it.pos, isAsync = true)
                }
        onComplete()
    }
}
