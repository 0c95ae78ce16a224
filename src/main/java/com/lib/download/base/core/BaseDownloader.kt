/*
 * Holds the counters a concrete downloader updates and serves them to other coroutines as a
 * Progress. progress() sends a request carrying a deferred to an actor on the IO dispatcher. The
 * actor handles requests one at a time, copies the counters and failure reason into a Progress and
 * completes the deferred. The message set by onError appears in every later snapshot.
 */
package com.lib.download.base.core

import com.lib.data.download.Progress
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.actor
import app.download.task.DownloadTaskInfo
import app.download.task.ProgressHolder

@OptIn(ObsoleteCoroutinesApi::class)
abstract class BaseDownloader(coroutineScope: CoroutineScope) : Downloader {
    var speed = 0f
    var downloadSize = 0L
    var totalSize = 0L
    var chunked = false

    val scope = coroutineScope
    /**
     * The same object answers every request, so a Progress returned earlier also shows the values
     * from later requests.
     */
    private val progress = Progress()
    open var failureReason = ""

    // Answers each progress request with a snapshot of the current counters
    open val channel = GlobalScope.actor<ProgressHolder>(Dispatchers.IO) {
        for (msg in channel) {
            val response = msg.completableDeferred

            val p = progress
            p.downloadSize = downloadSize
            p.totalSize = totalSize
            p.isChunked = chunked
            p.speed = speed
            p.failureReason = failureReason

            response.complete(p)
        }
    }

    override suspend fun progress(): Progress {
        val deferred = CompletableDeferred<Progress>()
        val msg = ProgressHolder(deferred)
        channel.send(msg)
        return deferred.await()
    }

    override fun onError(e: String) {
        failureReason = e
    }

    override fun downloadedSize() = downloadSize

    override fun totalSize() = totalSize

    /**
     * The first helper uses the task's path alone; the second treats the path as a directory
     * holding fileName.
     */
    fun DownloadTaskInfo.toFile() = File(this.path)
    fun DownloadTaskInfo.toFileWithName() = File(this.path, this.fileName)
}
