/*
 * Extension functions on DownloadingModel drive a download row's pause, resume and retry actions
 * through DownloadController, then report the new state through an onTaskStateChanged callback.
 * onPauseResumeClick picks a path from model.state and reports only from inside the controller's
 * or refresh's completion lambda. The notify helpers key the report on task.param.id and report
 * nothing when task or its param is null.
 */
package app.download2

import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.log.XlogUtils

internal fun DownloadingModel.cancelTask() {
    val model = this.model
    // Only flags traffic as paused for model.id; it neither changes task nor fires any state
    // callback.
    DownloadController.syncTrafficPaused(model.id)
}

internal fun notifyStarted(downloadingModel: DownloadingModel, onTaskStateChanged: (Int, State) -> Unit) {
    // With a null task or param the lambda is skipped, so no event is reported.
    downloadingModel.task?.param?.let { param ->
        onTaskStateChanged.invoke(param.id, State.STARTED)
    }
}

internal fun notifyStopped(downloadingModel: DownloadingModel, onTaskStateChanged: (Int, State) -> Unit) {
    downloadingModel.task?.param?.let { param ->
        onTaskStateChanged.invoke(param.id, State.STOPPED)
    }
}

// 刷新链接后通知已启动
internal fun DownloadingModel.notifyStartedAfterRefresh(onTaskStateChanged: (Int, State) -> Unit) {
    task?.param?.let { param ->
        onTaskStateChanged.invoke(param.id, State.STARTED)
    }
}

// 根据当前状态暂停、续传或刷新链接后重试
internal fun DownloadingModel.onPauseResumeClick(
    checkCurrentNetwork: Boolean,
    refreshDownloadURL: (Boolean, () -> Unit) -> Unit,
    onTaskStateChanged: (Int, State) -> Unit
) {
    val model = this.model
    XlogUtils.log("DownloadingTaskQueue", "DownloadGoingItemView start pause download. id: ${model.id}, state: ${model.state}")
    val downloadTask = task
    XlogUtils.log("DownloadingTaskQueue", "DownloadGoingItemView start/pause task state: ${downloadTask?.state}")
    when (model.state) {
        State.DOWNLOADING,
        State.STARTED -> {
            XlogUtils.log("DownloadingTaskQueue", "DownloadGoingItemView pause download: id: ${model.id}")
            DownloadController.pauseGoingTask(model.id) {
                // Runs from the controller's completion lambda, so STOPPED is reported after the
                // pause, keyed on task.param.id rather than model.id.
                notifyStopped(this, onTaskStateChanged)
            }
        }
        State.STOPPED,
        State.QUEUED,
        State.WAITING -> {
            XlogUtils.log("DownloadingTaskQueue", "DownloadGoingItemView resume download, id: ${model.id}, task: $downloadTask")
            // 只做断点续传，不刷新链接
            downloadTask?.let {
                DownloadController.resumeGoingTask(checkCurrentNetwork, model.id, it) {
                    notifyStarted(this, onTaskStateChanged)
                }
            }
        }
        State.FAILED -> {
            XlogUtils.log("DownloadingTaskQueue", "DownloadGoingItemView retry download, id: ${model.id}")
            // FAILED re-fetches the link instead of resuming; the caller's refreshDownloadURL
            // decides when, or whether, the lambda runs.
            refreshDownloadURL(checkCurrentNetwork) {
                notifyStartedAfterRefresh(onTaskStateChanged)
            }
        }
        else -> {
            // 其他状态不处理
        }
    }
}
