package app.download.task

import com.lib.download.base.core.DownloadTask
import com.lib.download.base.core.TaskStoreImpl

/** Keeps a task as it is; releasing it drops its cached row from TaskStoreImpl. */
object DefaultDownloadTaskHandler : DownloadTaskHandler {
    override fun prepare(task: DownloadTask): DownloadTask = task

    override fun release(task: DownloadTask) {
        TaskStoreImpl.removeEntity(task.param.id)
    }
}
