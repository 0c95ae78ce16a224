/*
 * Defines what a downloader must provide: handling one task's HTTP response, reporting sizes,
 * progress and errors. The two default suspend methods forward state and MD5 writes straight to
 * TaskStoreImpl, so implementers persist task state without holding a store.
 */
package com.lib.download.base.core

import app.download.task.DownloadTaskInfo
import com.lib.data.download.Progress
import com.lib.data.download.State
import okhttp3.ResponseBody
import retrofit2.Response

interface DownloadCallback {

    fun onError(error: String)

    fun downloadedSize(): Long

    fun totalSize(): Long

    suspend fun handleResponse(task: DownloadTaskInfo, context: DownloadContext, response: Response<ResponseBody>)

    suspend fun progress(): Progress


    /**
     * The defaults let callers pass only the fields their state uses. For example, a WAITING sync
     * needs only state and taskId, because the store ignores the other fields for that state.
     */
    suspend fun syncTaskState(
        state: State,
        taskId: Int,
        chapterMD5: String = "",
        totalBytes: Long = 0,
        downloadedBytes: Long = 0,
        failureReason: String = "",
        eTag: String = "",
        userOp: String? = null
    ) = TaskStoreImpl.syncTaskState(state, taskId, chapterMD5, totalBytes, downloadedBytes, failureReason, eTag, userOp)

    suspend fun saveMd5(taskId: Int, chapterMD5: String) = TaskStoreImpl.syncMd5(taskId, chapterMD5)
}

/** The object that writes one task's response to its file and keeps its progress. */
typealias Downloader = DownloadCallback
