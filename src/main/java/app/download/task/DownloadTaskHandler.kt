/*
 * Two hooks around a download task: prepare returns the task to continue with, and release returns
 * nothing.
 */
package app.download.task

import com.lib.download.base.core.DownloadTask

interface DownloadTaskHandler {
    fun prepare(task: DownloadTask): DownloadTask

    fun release(task: DownloadTask)
}
