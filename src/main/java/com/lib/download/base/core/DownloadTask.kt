/*
 * Runs one download as a small state machine. start() puts the task in config.queue.
 * suspendStart() fetches the URL with range headers, fills in a missing file name or directory,
 * creates a downloader from the first successful response and waits while it handles the body. It
 * then checks the MD5 and publishes SUCCEED or FAILED. Each notify method refreshes the cached
 * progress, updates StateHolder and mirrors the state into stateFlow. observeState() joins that
 * flow with a polling progress flow, which restarts each time startCount is bumped.
 */
package com.lib.download.base.core

import app.analytics.AccountService
import com.lib.data.download.Progress
import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.log.XlogUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import security.DeviceCheck as DeviceChecks
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import locator.ServiceLocator
import app.util3.NetworkUtils
import org.json.JSONException
import org.json.JSONObject
import request.RequestDefaults
import app.download.task.DownloadTaskInfo
import util.DownloadResponseReader
import app.download.util.DownloadUtils
import app.download.util.deleteAllFiles
import app.download.util.log

/**
 * Tasks order by param.getOrder(), ascending. prioritised is set true after a completed run and
 * cleared on cancellation or requeue.
 */
open class DownloadTask(
    val scope: CoroutineScope,
    val param: DownloadTaskInfo,
    val config: DownloadConfig,
    var prioritised: Boolean = false
) : Comparable<DownloadTask> {

    // 状态持有者（集中保存各种状态实例及状态更新辅助）
    private val stateHolder: StateHolder by lazy { StateHolder() }

    private val tag = "DownloadTask"

    /**
     * Stays null until a response succeeds. Until then loadProgress returns an empty Progress and
     * every downloader?.syncTaskState call is skipped. Once created, the downloader is reused by
     * later starts.
     */
    private var downloader: Downloader? = null

    /**
     * Holds the coroutine from the latest suspendStart. isJobActive reads it so start and
     * suspendStart do not begin a second run.
     */
    private var job: Job? = null

    /**
     * Raised by one in every notifyStarted. progressFlow applies transformLatest to this counter,
     * so each new start cancels the old polling loop and begins a fresh one.
     */
    private val startCount = MutableStateFlow(0)

    var progress = Progress()
        private set

    private val stateFlow = MutableStateFlow<State>(stateHolder.noneState)

    /**
     * Fallback sizes supplied through setSizes. progressFlow uses them only while the downloader
     * still reports a totalSize of 0. stop() clears them through resetSizes.
     */
    private var sizeKnown = false

    private var totalSize = 0L

    private var downloadSize = 0L

    /**
     * True only in WAITING or DOWNLOADING. In any other state, stop and requeue return at once.
     */
    fun isPending() = stateHolder.isWaitingOrDownloading()

    // Holds the task's current state and the state instances it can switch to.
    class StateHolder {
        val noneState: State.NONE by lazy { State.NONE }
        val queuedState: State.QUEUED by lazy { State.QUEUED }
        val waitingState: State.WAITING by lazy { State.WAITING }
        val stoppedState: State.STOPPED by lazy { State.STOPPED }
        val downloadingState: State.DOWNLOADING by lazy { State.DOWNLOADING }
        val cancelledState: State.CANCELLED by lazy { State.CANCELLED }
        val failedState: State.FAILED by lazy { State.FAILED }
        val succeedState: State.SUCCEED by lazy { State.SUCCEED }
        var state: State = noneState
            private set

        // Only assigns the field. Callers copy the result into stateFlow themselves.
        fun updateState(newState: State): State {
            state = newState
            return newState
        }

        // Leaves out QUEUED, DOWNLOADING and CANCELLED. progressFlow uses it to end polling after
        // one emission when ensureLast is false.
        fun isIdleOrFinished(): Boolean =
            state is State.NONE || state is State.WAITING || state is State.STOPPED ||
                    state is State.FAILED || state is State.SUCCEED

        fun isWaitingOrDownloading(): Boolean =
            state is State.WAITING || state is State.DOWNLOADING
    }

    fun setSizes(totalSize: Long, downloadedSize: Long) {
        sizeKnown = true
        this.totalSize = totalSize
        this.downloadSize = downloadedSize
    }

    /**
     * Returns null until both the file name and the directory are non-empty. suspendStart may fill
     * either one from the response or from defaults.
     */
    val targetFile: File?
        get() {
            return if (param.getFileName().isNotEmpty() && param.getDirPath().isNotEmpty()) {
                File(param.getDirPath(), param.getFileName())
            } else {
                null
            }
        }

    override fun compareTo(other: DownloadTask): Int {
        return param.getOrder().compareTo(other.param.getOrder())
    }

    /**
     * stop() runs first, so the task leaves the queue and its job is cancelled before the task
     * manager releases it and files are deleted. removeAsync calls this with deleteFiles = false,
     * which keeps the files.
     */
    suspend fun remove(deleteFiles: Boolean = true) {
        stop()
        config.taskManager.release(this)
        if (deleteFiles) {
            this.targetFile?.let {
                it.deleteAllFiles()
            }
        }
    }

    fun removeAsync() {
        scope.launch {
            remove(false)
        }
    }

    fun stopAsync() {
        scope.launch {
            stop()
        }
    }

    /**
     * Read current state of the task.
     */
    val state: State
        get() = stateHolder.state

    /**
     * Falls back to an empty Progress when there is no downloader yet or when it returns null.
     */
    private suspend fun loadProgress(): Progress {
        val pr = downloader ?: return Progress()
        return pr.progress() ?: Progress()
    }

    /**
     * Emits whenever either the state or the progress changes, and stores each progress in the
     * public field. With ensureLast false, the progress side can end early, and combine then pairs
     * later states with the last progress.
     */
    fun observeState(interval: Long = 200L): Flow<State> {
        return combine(stateFlow, progressFlow(interval, false)) { state, progress ->
            this.progress = progress
            return@combine state
        }
    }

    /**
     * For example, 0/0 is not complete because the total must be positive, while 500/500 is
     * complete.
     */
    private fun isFullyDownloaded(progress: Progress): Boolean =
        progress.totalSize > 0 && progress.totalSize == progress.downloadSize

    val nextTask: DownloadTask?
        get() = config.queue.getCurrentTask()

    /**
     * Order matters here. The task leaves the queue before its job is cancelled, then the fallback
     * sizes are cleared, and only then is STOPPED published.
     */
    suspend fun stop() {
        if (!isPending()) {
            return
        }

        config.queue.dequeue(this)

        job?.cancel()

        resetSizes()

        notifyStopped()
    }

    // this will wait for the job.
    suspend fun suspendStart() {
        if (isJobActive()) {
            // already started.
            return
        }
        job?.cancel()
        // The handler is not a suspend function, so it launches a new coroutine to publish the
        // failure. It gets errors thrown outside the try block below, such as those from
        // fetchResponse. When the network is down, the sync is tagged with the CLOSE_NET user op.
        val errorHandler = CoroutineExceptionHandler { _, t ->
            t.log()
            if (t !is CancellationException) {
                scope.launch {
                    val errorMsg = t.message ?: "Unknown Error"
                    notifyFailed(errorMsg)
                    val isConnected = NetworkUtils.isConnected()
                    downloader?.syncTaskState(
                        State.FAILED,
                        param.getIndex(),
                        failureReason = errorMsg,
                        userOp = UserOp.CLOSE_NET.takeIf { !isConnected }?.toString()
                    )
                    downloader?.onError(errorMsg)
                }
            }

            XlogUtils.d(
                "DownloadExit",
                "errorHandler: download task error: ${t.message}"
            )
        }
        XlogUtils.d("DownloadSelectSeq", "task: id: ${param}.id start request")
        // Runs on the IO dispatcher. The fetch happens before the try block, so if it throws, the
        // finally block never runs and the error goes to errorHandler.
        job = scope.launch(errorHandler + Dispatchers.IO) {
            // request the file
            val downloadResponse = config.fetchResponse(
                param.getDownloadUrl(),
                RequestDefaults.getRangeHeaders()
            )
            // Tells an unsuccessful response apart from a failure later on. In the first case
            // there may be no downloader, so TaskStoreImpl records the failure instead.
            var requestFailed = false
            try {
                if (downloadResponse.isSuccessful && downloadResponse.body() != null) {
                    if (param.getFileName().isEmpty()) {
                        param.setFileName(DownloadResponseReader.fileName(downloadResponse))
                    }

                    if (param.getDirPath().isEmpty()) {
                        param.setDirPath(RequestDefaults.defaultConfig())
                    }

                    // create downloader when success.
                    if (downloader == null) {
                        downloader = config.downloaderFactory.create(this@DownloadTask, downloadResponse)
                    }
                    notifyStarted()
                } else {
                    requestFailed = true
                    throw RuntimeException("request failed")
                }
                RxBus.getDefault().post(BusEvent(10097, param.getIndex()))
                // Awaited at once, so this runs in sequence. Being a child of the job, it is
                // cancelled when stop or requeue cancels the job.
                val handleResponseDeferred = async(Dispatchers.IO) {
                    downloader?.handleResponse(
                        param,
                        config,
                        downloadResponse
                    )
                }
                handleResponseDeferred.await()
                // The hash is taken from the download directory plus the file name. An empty
                // expected MD5 skips the comparison and counts as success. Otherwise the expected
                // value is uppercased before it is compared.
                val md5 = DownloadUtils.computeFileMd5(DownloadUtils.getDownloadDir() + param.getFileName())
                downloader?.saveMd5(param.getIndex(), md5)
                if (param.getMd5().isNotEmpty() && md5 != param.getMd5().uppercase(Locale.ROOT)) {
                    notifyFailed("File MD5 mismatch")
                } else {
                    notifySucceed()
                }
                prioritised = true
            } catch (e: Exception) {
                // Cancellation only clears prioritised. stop or requeue publish their own state,
                // so no failure is recorded here.
                if (e is CancellationException) {
                    prioritised = false
                } else {
                    val errorMsg = e.message ?: "Unknown Error"
                    XlogUtils.d("DownloadExit", "exception: download task error: $errorMsg, downloader: $downloader")
                    if (!requestFailed) {
                        downloader?.syncTaskState(
                            State.FAILED,
                            param.getIndex(),
                            param.getFileName(),
                            failureReason = errorMsg
                        )
                        downloader?.onError(errorMsg)
                    } else {
                        // the request itself was not successful
                        TaskStoreImpl.syncForRequestFailed(param.getIndex(), errorMsg)
                    }
                    notifyFailed(errorMsg)
                }
                e.log()
            } finally {
                // Closes the response whether the download succeeds, fails or is cancelled.
                DownloadResponseReader.close(downloadResponse)
            }
        }
        XlogUtils.d("DownloadSelectSeq", "task: id: $param.id success")
        // Waits for the whole download, so the caller resumes only after success, failure or
        // cancellation.
        job?.join()
    }

    /**
     * Does not download directly. It sets the state to WAITING and hands the task to the queue. A
     * prioritised start uses prioritizeTask and a normal start uses enqueue. If that fails, the
     * task is marked FAILED.
     */
    fun start(isPrioritise: Boolean = false) {
        //use queue
        scope.launch {
            if (isJobActive()) return@launch

            notifyWaiting()
            try {
                if (isPrioritise) {
                    config.queue.prioritizeTask(this@DownloadTask)
                } else {
                    config.queue.enqueue(this@DownloadTask)
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    val message = e.message ?: "Unknown Error"
                    notifyFailed(message)
                }
                e.log()
            }
        }
    }

    /**
     * 重新加入下载队列
     */
    suspend fun requeue() {
        if (!isPending()) {
            return
        }

        with(config.queue) {
            dequeue(this@DownloadTask)
        }

        // Unlike stop, this keeps the fallback sizes, clears prioritised and ends in WAITING
        // rather than STOPPED. It does not put the task back into the queue itself.
        job?.cancel()

        prioritised = false

        notifyWaiting()
    }

    /**
     * Whether the current job is still running.
     */
    private fun isJobActive(): Boolean {
        return job?.isActive == true
    }

    /**
     * Reached only after the downloader exists. Bumping startCount here restarts every
     * progressFlow collector for the new run.
     */
    private suspend fun notifyStarted() {
        progress = loadProgress()
        stateHolder.updateState(stateHolder.downloadingState)
        stateFlow.value = state
        startCount.value += 1
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task start.".log()
    }

    private suspend fun notifyStopped() {
        progress = loadProgress()
        stateHolder.updateState(stateHolder.stoppedState)
        stateFlow.value = state
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task stopped.".log()
    }

    private suspend fun notifyCancelled() {
        progress = loadProgress()
        stateHolder.updateState(stateHolder.cancelledState)
        stateFlow.value = state
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task cancelled.".log()
    }

    /**
     * The success sync carries the downloader's sizes, falling back to 0 when it is missing, and
     * then the success event is reported.
     */
    private suspend fun notifySucceed() {
        XlogUtils.d(tag, "on succeed.")
        progress = loadProgress()
        stateHolder.updateState(stateHolder.succeedState)
        stateFlow.value = state
        downloader?.syncTaskState(
            State.SUCCEED,
            param.getIndex(),
            param.getFileName(),
            downloader?.downloadedSize() ?: 0L,
            downloader?.totalSize() ?: 0L
        )
        reportSuccess()
        XlogUtils.d(tag, "param from cover: ${param.getCoverFrom()}, id: ${param.getIndex()}")
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task succeed.".log()
    }

    /**
     * Each device flag is sent as "1" or "0". Only JSONException is caught, so other errors
     * propagate to the caller.
     */
    fun reportSuccess() {
        try {
            val params = JSONObject().apply {
                put("book_id", param.getBookId())
                put("chapter_number", param.getChapterNumber())
                put("is_vpn", if (DeviceChecks.isVpnActive()) "1" else "0")
                put("is_root", if (DeviceChecks.isRooted()) "1" else "0")
                put("is_emulator", if (DeviceChecks.isEmulator(null)) "1" else "0")
            }
            ServiceLocator.get(AccountService::class.java)?.logKeyEvent("downloadSuccess", params)
        } catch (jsonEx: JSONException) {
            XlogUtils.e(jsonEx)
        }
    }

    /**
     * On the first start the downloader is still null, so nothing is synced and only the local
     * state changes.
     */
    private suspend fun notifyWaiting() {
        progress = loadProgress()
        stateHolder.updateState(stateHolder.waitingState)
        stateFlow.value = state
        downloader?.syncTaskState(
            State.WAITING,
            param.getIndex()
        )
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task waiting.".log()
    }

    /**
     * 上报：离线下载失败
     */
    fun reportOfflineFailure(
        reason: String,
    ) {
        // Sends two records for the same failure: an offline-download event and an error report
        // that also carries the URL.
        try {
            val json = JSONObject().apply {
                put("book_id", param.getBookId())
                put("chapter_number", param.getChapterNumber())
                put("reason", reason)
            }
            val accountService = ServiceLocator.get(AccountService::class.java)

            accountService?.logEvent("offlineDownloadFail", json)

            val errorParams = JSONObject().apply {
                put("error_type", "视频下载失败") // 错误类型
                put("error_detail", reason)
                put("url", param.getDownloadUrl())
                put("book_id", param.getBookId()) // 剧ID
                put("chapter_number", param.getChapterNumber()) // 集数
            }
            accountService?.reportError(errorParams)
        } catch (jsonEx: JSONException) {
            XlogUtils.e(jsonEx)
        }
    }

    /**
     * The failure is reported before the state changes, so observers see FAILED only after both
     * analytics calls have run.
     */
    private suspend fun notifyFailed(errorMsg: String) {
        progress = loadProgress()
        reportOfflineFailure(reason = errorMsg)
        stateHolder.updateState(stateHolder.failedState)
        stateFlow.value = state
        "url ${param.getDownloadUrl()} ${param.getIndex()} download task failed.".log()
    }

    /**
     * Each restart of startCount opens a new loop. The loop sends a progress value, stops once the
     * download is fully complete, otherwise waits for the interval and reloads. When ensureLast is
     * false, it also stops after its first value once the task is idle or finished.
     */
    fun progressFlow(interval: Long, ensureLast: Boolean): Flow<Progress> {
        return startCount.transformLatest {
            emitAll(
                channelFlow {
                    var alreadySent = false
                    if (!isActive) {
                        return@channelFlow
                    }

                    var prog: Progress = loadProgress()

                    while (true) {
                        // Example: after setSizes(1000, 400), a progress reporting 0 total is sent
                        // as 400/1000 until the downloader reports a real total.
                        if (this@DownloadTask.sizeKnown && prog.totalSize == 0L) {
                            prog.totalSize = this@DownloadTask.totalSize
                            prog.downloadSize = this@DownloadTask.downloadSize
                        }

                        // alreadySent guarantees at least one emission, even for a task that is
                        // already stopped or finished.
                        if (alreadySent && stateHolder.isIdleOrFinished() && !ensureLast) {
                            // if ensureLast was false, don't make a terminated flow to be blocked
                            // at "delay"
                            return@channelFlow
                        }

                        send(prog)
                        alreadySent = true

                        // Returns right after sending the completed value, so the final 100%
                        // progress is always delivered before the loop ends.
                        if (isFullyDownloaded(prog)) {
                            return@channelFlow
                        }

                        delay(interval)

                        if (!isActive) { // 如果job已经被取消，则结束循环
                            return@channelFlow
                        }
                        prog = loadProgress()
                    }
                }
            )
        }
    }

    /**
     * Marks the fallback sizes as unknown again, so progressFlow stops substituting them.
     */
    fun resetSizes() {
        this.sizeKnown = false
        this.totalSize = 0
        this.downloadSize = 0
    }

    /**
     * Unlike the other state changes, this neither refreshes progress nor syncs with the
     * downloader.
     */
    fun resetToNone() {
        "set task to None".log()
        stateHolder.updateState(stateHolder.noneState)
        stateFlow.value = state
    }

    /**
     * Publishes STOPPED without leaving the queue, cancelling the job or clearing sizes, as stop()
     * does.
     */
    suspend fun setStateToStopped() {
        "set task to Stopped".log()
        progress = loadProgress()
        stateHolder.updateState(stateHolder.stoppedState)
        stateFlow.value = state
    }

}
