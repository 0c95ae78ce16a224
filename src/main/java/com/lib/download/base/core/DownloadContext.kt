/*
 * Holds one download configuration (resumability, chunk size, retry limit and the pluggable queue,
 * dispatcher, validator and downloader factory) and performs the HTTP fetch for it. The HTTP
 * client factory is used once, during construction, to build the API client, and every later fetch
 * reuses that client.
 */
package com.lib.download.base.core

import com.lib.download.base.core.DownloadApi as DownloadApiClient
import app.download.task.DefaultDispatcher
import app.download.task.DefaultDownloadTaskHandler
import app.download.task.DefaultHttpClientFactory
import app.download.task.DefaultValidator
import app.download.task.Dispatcher
import app.download.task.DownloadQueue
import app.download.task.DownloadTaskHandler
import app.download.task.HttpClientFactory
import app.download.task.Validator
import java.util.LinkedHashMap

/**
 * The default chunkSize is 5 * 1024 * 1024 = 5,242,880 bytes.
 */
class DownloadContext(
    val resumable: Boolean = false,
    val taskManager: DownloadTaskHandler = DefaultDownloadTaskHandler,
    val queue: DownloadQueue = DefaultDownloadQueue.getInstance(),
    val customHeader: Map<String, String> = emptyMap(),
    val chunkSize: Long = 5 * 1024 * 1024,
    val maxRetryCount: Int = 5,
    val dispatcher: Dispatcher = DefaultDispatcher,
    val validator: Validator = DefaultValidator,
    httpClientFactory: HttpClientFactory = DefaultHttpClientFactory,
    val downloaderFactory: DownloaderFactory = DefaultDownloaderFactory,
) {

    /**
     * This runs eagerly in the constructor, so each DownloadContext creates its client even if it
     * never fetches.
     */
    private val apiClient: DownloadApiClient = DownloadApiFactory.create(httpClientFactory.create())

    suspend fun fetchResponse(url: String, header: Map<String, String>): retrofit2.Response<okhttp3.ResponseBody> {
        val finalHeaders = LinkedHashMap<String, String>()
        finalHeaders.putAll(customHeader)
        // Per-call headers are written after customHeader, so on a shared key the per-call value
        // wins. For example, customHeader Range=bytes=0- plus header Range=bytes=100- sends
        // bytes=100-, and the key keeps its first position.
        finalHeaders.putAll(header)

        return apiClient.downloadFile(url, finalHeaders)
    }
}
