/*
 * Resumes the task with this id through resume and returns its nullable task.
 */
package com.lib.download.base

import com.lib.download.base.core.DownloadTask

/** 继续下载任务 */
public suspend fun DownloadController.resumeAsyncDeferred(id: Int): DownloadTask? {
    return resume(id)
}
