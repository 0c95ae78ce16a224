package com.lib.download.base.core

import com.lib.data.download.State
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response
import app.download.task.DownloadTaskInfo

/** Makes the downloader that writes a task's successful response to its file. */
interface DownloaderFactory {
    fun create(task: DownloadTask, response: Response<ResponseBody>): Downloader
}

object DefaultDownloaderFactory : DownloaderFactory {
    override fun create(task: DownloadTask, response: Response<ResponseBody>): Downloader =
        StreamDownloader(task)
}

/**
 * Writes the whole response body to the task's file (dir path + file name), counting bytes and
 * speed for progress and storing the DOWNLOADING sizes about once a second.
 */
class StreamDownloader(owner: DownloadTask) : BaseDownloader(owner.scope) {

    override suspend fun handleResponse(task: DownloadTaskInfo, context: DownloadContext, response: Response<ResponseBody>) {
        val body = response.body() ?: return
        totalSize = body.contentLength().takeIf { it > 0 } ?: task.totalBytes
        downloadSize = 0L
        val file = task.toFileWithName()
        file.parentFile?.mkdirs()
        var lastSync = System.currentTimeMillis()
        var lastBytes = 0L
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    downloadSize += read
                    val now = System.currentTimeMillis()
                    if (now - lastSync >= 1000) {
                        speed = (downloadSize - lastBytes).toFloat() / (now - lastSync)
                        lastBytes = downloadSize
                        lastSync = now
                        syncTaskState(State.DOWNLOADING, task.id, totalBytes = totalSize, downloadedBytes = downloadSize)
                    }
                }
            }
        }
        if (totalSize <= 0) totalSize = downloadSize
    }
}
