/*
 * Keeps download rows in the repository in step with running DownloadTask objects and with network
 * changes, as one process-wide object. The queue, download, retry and resume paths first write the
 * row's state and userOp, then build a task through DownloadTaskFactory on the shared IO scope,
 * start it and record it in tasks under the request id. The pause, cancel and stop paths go the
 * other way: they stop the task, drop it from tasks and TaskStoreImpl, and mark the row. A sticky
 * network-type subscription set up in init decides when bulk resume or pause runs, and
 * previousType holds the type seen before the current event. An optional mobile-switch
 * subscription does the same for the traffic switch.
 */
package com.lib.download.base

import api.ApiProvider
import repository.DownloadRepository
import request.DownloadRequest
import request.DownloadTaskFactory
import app.download.DownloadEntity
import app.download.util.DownloadUtils as StorageUtils
import config.AppConfig
import app.util3.NetworkUtils
import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.download.DownloadReceiver
import com.lib.download.DownloadWorker
import com.lib.download.base.core.DownloadTask
import com.lib.download.base.core.TaskStoreImpl
import com.lib.log.XlogUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import appcontext.AppContextHolder
import locator.ServiceLocator
import codec.HeaderCodec
import android.content.Intent
import android.content.IntentFilter
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

object DownloadController {
    /**
     * Put into scope so that an exception thrown in any launched coroutine is logged with its
     * message instead of going further; with the SupervisorJob, sibling coroutines keep running
     * after one fails.
     */
    private class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            XlogUtils.e("Exception in DownloadController Scope: ${exception.message}")
        }
    }

    /**
     * Built with CoroutineExceptionHandler.Key so coroutines find it in their context as the
     * handler.
     */
    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler.Key)
    /**
     * Maps a download id to its running task. It is concurrent because coroutines on the IO pool
     * write it while callers read it through getDownloadTaskById. download and retryInternal add
     * entries after start; the pause, stop and cancel paths remove them.
     */
    internal val tasks = ConcurrentHashMap<Int, DownloadTask>()
    /**
     * Shared by every launch in this object and handed to each task the factory creates; the IO
     * dispatcher runs the repository calls off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    /**
     * Created on the first getReceiver call and reused after that, so registerPackageReceiver
     * always registers the same receiver instance.
     */
    private val receiverLazy = lazy { DownloadReceiver() }
    /**
     * Filled by getDb the first time the locator returns a repository; while the lookup returns
     * null, nothing is cached and every later call asks again.
     */
    private var dbCache: DownloadRepository? = null

    // 上一次收到的网络类型，-1 为未知
    private var previousType = -1

    /**
     * Registered once, when the object is first touched. Every branch below works off two values:
     * the type just received and previousType.
     */
    init {
        RxBus.getDefault().subscribeSticky(this, "net_type_change", object : RxBus.Callback<Int>() {
            override fun onEvent(type: Int?) {
                // Type 1 is logged as wifi. Rows are resumed only when the previous type was -1,
                // 5, 0 or 1. For example, 5 then 1 resumes, and 1 then 1 resumes again. Event
                // 10095 is posted only after every resume has finished.
                if (type == 1) {
                    XlogUtils.d("DownloadXTraffic", "network switch to wifi, lastType = $previousType")
                    if (previousType == -1 || previousType == 5 || previousType == 0 || previousType == 1) {
                        resumeAllOnNetwork {
                            RxBus.getDefault().post(BusEvent(10095))
                        }
                    }
                } else if (type == 5) {
                    val lastType = previousType
                    XlogUtils.d("DownloadXTraffic", "network switch to mobile, lastType: $lastType, switch: ${AppConfig.trafficSwitch()}")
                    if (AppConfig.trafficSwitch() == 0) {
                        // 切换流量开关关闭，流量下载任务不自动恢复
                        if (lastType == 1) {
                            pauseAllOnTraffic {
                                RxBus.getDefault().post(BusEvent(10096))
                            }
                        }
                    } else {
                        if (lastType == -1 || lastType == 0) {
                            resumeAllOnNetwork {
                                RxBus.getDefault().post(BusEvent(10095))
                            }
                        }
                    }
                } else if (type == 0) {
                    XlogUtils.d("DownloadXTraffic", "network is closed")
                    // Type 0 is logged as no network. It picks the userOp stored on every
                    // executing row: PAUSE_TRAFFIC after type 5 with switch 1, PAUSE_WIFI after
                    // type 1, and PAUSE otherwise. For example, previous type 5 with switch 0
                    // gives PAUSE.
                    var newState = "PAUSE"
                    if (previousType == 5 && AppConfig.trafficSwitch() == 1) {
                        newState = "PAUSE_TRAFFIC"
                    } else if (previousType == 1) {
                        newState = "PAUSE_WIFI"
                    }

                    syncStateForNoNet(newState)
                }
                // A null type is stored as -1, so the next event treats the earlier state as
                // unknown.
                previousType = type ?: -1
            }
        })
    }

    /**
     * This is a plain, non-sticky subscription. The value 1 resumes traffic tasks; any other
     * value, null included, pauses tasks running on cellular. Both calls pass an empty onComplete.
     */
    fun registerMobileSwitchEvent() {
        XlogUtils.d("DownloadXTraffic", "registerMobileSwitchEvent")
        RxBus.getDefault().subscribe(
            this,
            "download_mobile_switch",
            // SettingActivity posts the switch as 1 (on) or 0 (off).
            object : RxBus.Callback<Int>() {
                override fun onEvent(allowTraffic: Int?) {
                    if (allowTraffic == 1) {
                        resumeAllOnMobileSwitch {}
                    } else {
                        pauseAllOnMobileSwitch {}
                    }
                }
            }
        )
    }

    /**
     * Looks the repository up through ServiceLocator once and caches it; every get*DbService call
     * in this object goes through here.
     */
    private fun getDb(): DownloadRepository? {
        if (dbCache != null) return dbCache
        val dbService = ServiceLocator.get(ApiProvider::class.java)?.getRepository()
        dbCache = dbService
        return dbService
    }

    /**
     * Package broadcasts carry a package: data URI, so the filter needs the "package" scheme or it
     * would match none of the three actions.
     */
    fun registerPackageReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addDataScheme("package")
        AppContextHolder.application().registerReceiver(getReceiver(), filter)
    }

    /**
     * Each call enqueues a new one-time DownloadWorker request with no unique name, so calling it
     * twice enqueues two requests.
     */
    fun startDownloadWorker() {
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java).build()
        WorkManager.getInstance(AppContextHolder.application()).enqueue(request)
    }

    /**
     * The traffic flag is checked before isPausedStorage. A request with both set is stored as
     * QUEUED; one with neither is stored as STARTED.
     */
    private fun getStateName(request: DownloadRequest) = when {
        request.isTraffic -> State.QUEUED.name
        request.isPausedStorage -> State.STOPPED.name
        else -> State.STARTED.name
    }

    /**
     * Matches getStateName case by case, giving the pairs QUEUED/START_TRAFFIC,
     * STOPPED/PAUSE_STORAGE and STARTED/START.
     */
    private fun getStartOperation(request: DownloadRequest) = when {
        request.isTraffic -> UserOp.START_TRAFFIC.toString()
        request.isPausedStorage -> UserOp.PAUSE_STORAGE.toString()
        else -> UserOp.START.toString()
    }

    /**
     * 生成下载任务数据(数据库)，准备下载
     */
    suspend fun queue(request: DownloadRequest): DownloadEntity? {
        // When the row exists, only timeQueued, state, lastModified and userOp are refreshed; url,
        // sizes and headers keep their stored values. The returned value is the row as read before
        // the update, or null when a new row was inserted, and download uses it to restore sizes.
        val entity = getDbService()?.getById(request.id)
        if (entity != null) {
            XlogUtils.d("DownloadController","queue Download id ${request.id} already present in database")
            val op = getStartOperation(request)
            val newState = getStateName(request)

            val newEntity = entity.copy(
                timeQueued = System.currentTimeMillis(),
                state = newState,
                lastModified = System.currentTimeMillis(),
                userOp = op
            )

            getDbService()?.update(newEntity)
        } else {
            // A new row stores the request's headers as a string through HeaderCodec and keeps
            // fileName in path; resume and retry later decode both back into a request.
            XlogUtils.d("DownloadController","queue Download id ${request.id} not present in database, new insert")
            // 插入数据库 下载状态信息
            getDbService()?.insert(
                DownloadEntity(
                    id = request.id,
                    bookId = request.bookId,
                    bookName = request.bookName,
                    totalBytes = request.totalBytes,
                    chapterId = request.chapterId,
                    chapterImg = request.chapterImg,
                    chapterIndex = request.chapterIndex,
                    isPay = request.isPay,
                    downloadedBytes = request.downloadedBytes,
                    url = request.url,
                    quality = request.quality,
                    tag = request.tag,
                    path = request.fileName,
                    fileMd5 = request.md5,
                    headersJson = HeaderCodec.encode(request.headers),
                    extData = request.extData,
                    timeQueued = System.currentTimeMillis(),
                    state = getStateName(request),
                    lastModified = System.currentTimeMillis(),
                    userOp = getStartOperation(request)
                )
            )
            // Only a freshly inserted row clears files at its path and md5, so a new download
            // starts with nothing on disk; a null md5 is passed as an empty string.
            StorageUtils.deleteDownloadFiles(request.fileName, request.md5.orEmpty())
        }
        return entity
    }

    /**
     * 创建下载任务
     */
    fun createTask(downloadRequest: DownloadRequest): DownloadTask {
        // Builds a task without starting it or putting it in tasks, and passes no priority, so the
        // factory's own default applies.
        val task = DownloadTaskFactory.create(
            scope = scope,
            id = downloadRequest.id,
            totalBytes = downloadRequest.totalBytes,
            url = downloadRequest.url,
            dir = downloadRequest.fileName,
            md5 = downloadRequest.md5,
            tag = downloadRequest.tag,
            chapterIndex = downloadRequest.chapterIndex
        )
        return task
    }

    /**
     * 入队并启动下载任务
     */
    suspend fun download(request: DownloadRequest): DownloadTask {
        // The row is written before the task exists; the task then reports progress against a row
        // that is already in the repository.
        val entity = queue(request)

        val task = DownloadTaskFactory.create(
            scope = scope,
            id = request.id,
            totalBytes = request.totalBytes,
            url = request.url,
            dir = request.fileName,
            md5 = request.md5,
            tag = request.tag,
            chapterIndex = request.chapterIndex,
            priority = request.priority
        )
        // A row that already existed gives the task its stored total and downloaded byte counts,
        // so the task carries on from the recorded progress; a new row skips this.
        entity?.let {
            task.setSizes(entity.totalBytes, it.downloadedBytes)
        }
        task.start()
        // Registered after start. An earlier task under the same id is replaced in the map, but it
        // is not stopped here.
        tasks[request.id] = task
        XlogUtils.d("DownloadSelectSeq","download task: ${tasks.keys.toList()}")
        return task
    }

    /**
     * Runs all requests one after another in a single coroutine and returns at once. pos is called
     * before each queue, on an IO thread, and isLast is true only for the final index; an empty
     * list gives no callback.
     */
    fun batchQueueDownload(requestList: List<DownloadRequest>, pos: ((pos: Int, isLast: Boolean, request: DownloadRequest) -> Unit)?) {
        scope.launch {
            requestList.forEachIndexed { index, it ->
                pos?.invoke(index, index == requestList.size - 1, it)
                queue(it)
            }
        }
    }

    /**
     * Although declared suspend, it only launches a coroutine and returns. Priority requests are
     * started through download, and pos gets their task; other requests are only queued, and pos
     * gets null.
     */
    suspend fun batchDownload(list: List<DownloadRequest>, pos: ((pos: Int, isLast: Boolean, request: DownloadRequest?, task: DownloadTask?) -> Unit)?) {
        scope.launch {
            list.forEachIndexed { index, it ->
                if (it.priority) {
                    download(it).let { task ->
                        pos?.invoke(index, index == list.size - 1, it, task)
                    }
                } else {
                    queue(it)
                    pos?.invoke(index, index == list.size - 1, it, null)
                }
            }
        }
    }

    /**
     * Priority requests whose row exists are restarted through retryInternal, and their callbacks
     * run in order. Other requests go through retry and then retryGoingTask, which runs pos in a
     * coroutine of its own. If the row for the last request is missing, neither pos nor lastPos
     * runs for it.
     */
    fun batchRetryDownload(
        requestList: List<DownloadRequest>,
        lastPos: (() -> Unit)?,
        pos: ((pos: Int, isLast: Boolean, request: DownloadRequest?, task: DownloadTask?) -> Unit)?
    ) {
        scope.launch {
            requestList.forEachIndexed { index, it ->
                if (it.priority) {
                    // A missing row skips this request without calling pos.
                    getDbService()?.getById(it.id) ?: return@forEachIndexed
                    val task = retryInternal(it)
                    pos?.invoke(index, index == requestList.size - 1, it, task)
                    if (index == requestList.size - 1) {
                        lastPos?.invoke()
                    }
                    return@forEachIndexed
                }
                // retry gives null when the row is gone, and then no callback runs for this index.
                retry(it.id)?.let { entity ->
                    retryGoingTask(it.id, it, entity) {
                        pos?.invoke(index, index == requestList.size - 1, it, entity)
                        if (index == requestList.size - 1) {
                            lastPos?.invoke()
                        }
                    }
                }
            }
        }
    }

    /**
     * Resumes the row of each request in order (started at once when the request has priority,
     * as a mobile-data start when it is a traffic request). pos gets each task started again; rows
     * that no longer exist are skipped.
     */
    fun resumeTasks(
        requestList: List<DownloadRequest>,
        pos: ((pos: Int, isLast: Boolean, request: DownloadRequest, task: DownloadTask) -> Unit)?
    ) {
        // Each resume is awaited before the next one starts. An index whose row is missing gets no
        // callback, so isLast may never be seen as true.
        scope.launch {
            requestList.forEachIndexed { index, it ->
                resume(it.id, it.priority, it.isTraffic)?.let { task ->
                    pos?.invoke(index, index == requestList.size - 1, it, task)
                }
            }
        }
    }

    /**
     * For a priority request, this builds and starts a new task. Otherwise it only rewrites the
     * row, with the state from getStateName and the userOp START_TRAFFIC or RETRY. onComplete runs
     * on the IO scope after either branch.
     */
    fun retryGoingTask(id: Int, request: DownloadRequest, task: DownloadTask, onComplete: () -> Unit) {
        scope.launch {
            if (request.priority) {
                retryInternal(request)
            } else {
                val op = (if (request.isTraffic) UserOp.START_TRAFFIC else UserOp.RETRY).toString()
                getDbService()?.getById(id)?.let { entity ->
                    getDbService()?.update(
                        entity.copy(
                            state = getStateName(request),
                            lastModified = System.currentTimeMillis(),
                            userOp = op
                        )
                    )
                }
            }
            onComplete.invoke()
        }
    }

    /**
     * The row takes the request's url and quality, state STARTED, and userOp RESUME_TRAFFIC for
     * traffic or RETRY otherwise. The task is created and started even when no row exists, and it
     * replaces any map entry for the id.
     */
    internal suspend fun retryInternal(downloadRequest: DownloadRequest): DownloadTask {
        getDbService()?.getById(downloadRequest.id)?.let { entity ->
            XlogUtils.d("DownloadRetry","retryInternal id ${downloadRequest.id} url: ${downloadRequest.url}")
            val op = (if (downloadRequest.isTraffic) UserOp.RESUME_TRAFFIC else UserOp.RETRY).toString()
            getDbService()?.update(
                entity.copy(
                    url = downloadRequest.url,
                    quality = downloadRequest.quality,
                    state = State.STARTED.name,
                    lastModified = System.currentTimeMillis(),
                    userOp = op
                )
            )
        }
        val task = DownloadTaskFactory.create(
            scope = scope,
            id = downloadRequest.id,
            totalBytes = downloadRequest.totalBytes,
            url = downloadRequest.url,
            dir = downloadRequest.fileName,
            md5 = downloadRequest.md5,
            tag = downloadRequest.tag,
            chapterIndex = downloadRequest.chapterIndex,
            priority = downloadRequest.priority
        )
        XlogUtils.d("DownloadRetry","retryInternal new task $task")
        task.start()
        tasks[downloadRequest.id] = task
        return task
    }

    /**
     * 停止任务下载(业务逻辑)，更新数据库UserOp为暂停，即停止任务下载后，在下次启动不进行恢复下载
     */
    suspend fun pause(id: Int) {
        // The task is stopped and forgotten in memory first, then the row is set to STOPPED with
        // userOp PAUSE. resumeAllOnStart keeps PAUSE rows stopped.
        tasks[id]?.stop()
        tasks.remove(id)
        TaskStoreImpl.removeEntity(id)
        pauseStateToDb(id)
    }

    /**
     * 在Exit退出时调用，应用在退出重启时，不进行任务恢复
     */
    fun pauseAllOnExit() {
        // Marks each executing row as paused so that the next launch leaves it stopped. Tasks in
        // the map are not stopped here, and the call returns before the rows are written.
        scope.launch {
            val downloadingList = getDbService()?.getExecutingState()
            downloadingList?.forEach { entity ->
                pauseStateToDb(entity.id)
            }
        }
    }

    /**
     * onComplete runs on the IO scope, only after pause has written the row.
     */
    fun pauseGoingTask(id: Int, onComplete: () -> Unit) {
        scope.launch {
            pause(id)
            onComplete.invoke()
        }
    }

    fun pauseAsync(id: Int) {
        scope.launch {
            pause(id)
        }
    }

    /**
     * 用于网络切换通知后，调用并发请求下载列表
     */
    private fun resumeAllOnNetwork(onComplete: () -> Unit) {
        scope.launch {
            if (!NetworkUtils.isAvailable()) return@launch
            // Counts as mobile only when wifi is not connected and cellular is active; this sets
            // both the userOp and the isTraffic flag that queue turns into QUEUED.
            val isMobile = !StorageUtils.isWifiConnected() && StorageUtils.isCellularActive()
            val list = getDbService()?.getResumeNetworkList()
            if (list.isNullOrEmpty()) return@launch

            // Each row is resumed in its own child coroutine. coroutineScope waits for all of them
            // before onComplete; if a child throws, the others are cancelled and onComplete is
            // skipped.
            coroutineScope {
                list.forEach { entity ->
                    launch {
                        // Despite its name, this holds the userOp: RESUME_TRAFFIC on mobile and
                        // RESUME otherwise.
                        val newState = if (isMobile) UserOp.RESUME_TRAFFIC.toString() else UserOp.RESUME.toString()
                        getDbService()?.update(
                            entity.copy(
                                state = State.DOWNLOADING.name,
                                lastModified = System.currentTimeMillis(),
                                userOp = newState
                            )
                        )
                        val request = DownloadRequest(
                            id = entity.id,
                            bookId = entity.bookId,
                            bookName = entity.bookName,
                            chapterIndex = entity.chapterIndex,
                            chapterId = entity.chapterId,
                            chapterImg = entity.chapterImg,
                            isPay = entity.isPay,
                            url = entity.url,
                            quality = entity.quality,
                            totalBytes = entity.totalBytes,
                            fileName = entity.path,
                            md5 = entity.fileMd5,
                            tag = entity.tag,
                            extData = entity.extData,
                            headers = HeaderCodec.decode(entity.headersJson),
                            isTraffic = isMobile
                        )
                        download(request)
                    }
                }
            }
            onComplete()
        }
    }

    /**
     * 检查离线流量任务
     */
    private fun pauseAllOnTraffic(onComplete: () -> Unit) {
        // Runs only when the device is online and on cellular without wifi. Each row from
        // getCellPauseTasks is paused in parallel, and onComplete runs once all of them are done.
        scope.launch {
            if (!NetworkUtils.isAvailable()) return@launch
            val isMobile = !StorageUtils.isWifiConnected() && StorageUtils.isCellularActive()
            if (!isMobile) return@launch
            val list = getDbService()?.getCellPauseTasks()
            XlogUtils.d("DownloadXTrafficSwitch","pauseAllOnTraffic list ${list?.size}")
            if (list.isNullOrEmpty()) return@launch

            coroutineScope {
                list.forEach { entity ->
                    launch {
                        pause(entity.id)
                    }
                }
            }
            onComplete()
        }
    }

    /**
     * 暂停流量下载中的任务，不修改操作类型
     */
    fun syncTrafficPaused(downloadId: Int) {
        // Acts only on a row whose state is DOWNLOADING. The row becomes STOPPED but keeps its
        // userOp, so resumeAllOnStart still judges it by the operation recorded earlier.
        scope.launch {
            val downState = getDbService()?.getById(downloadId)
            if (downState?.state != State.DOWNLOADING.name) {
                return@launch
            }
            XlogUtils.d("DownloadXTraffic", "pause $downloadId state: ${downState?.state} by traffic")

            // Reads the row a second time before updating it; the running task is stopped only
            // after the row is written.
            getDbService()?.getById(downloadId)?.let { entity ->
                getDbService()?.update(
                    entity.copy(
                        state = State.STOPPED.name,
                        lastModified = System.currentTimeMillis()
                    )
                )
            }
            tasks[downloadId]?.stop()
            tasks.remove(downloadId)
            TaskStoreImpl.removeEntity(downloadId)
        }
    }

    /**
     * 将下载任务的暂停状态同步到数据库
     */
    suspend fun pauseStateToDb(downloadId: Int) {
        // A missing row is only logged. Otherwise the row becomes STOPPED with userOp PAUSE,
        // whether or not a task is running.
        val entity = getDbService()?.getById(downloadId)
        XlogUtils.d("Downloading", "pause task: $downloadId, entity: $entity")
        if (entity != null) {
            getDbService()?.update(
                entity.copy(
                    state = State.STOPPED.name,
                    lastModified = System.currentTimeMillis(),
                    userOp = UserOp.PAUSE.toString()
                )
            )
        }
    }

    /**
     * Marks the row CANCELLED with userOp CANCEL. Files are deleted only when the earlier state
     * was STOPPED or FAILED, and the second update re-reads the row already written. The task's
     * remove is called and the entry dropped even when no row exists.
     */
    suspend fun cancel(downloadId: Int) {
        getDbService()?.getById(downloadId)?.let { entity ->
            getDbService()?.update(
                entity.copy(
                    state = State.CANCELLED.name,
                    lastModified = System.currentTimeMillis(),
                    userOp = UserOp.CANCEL.toString()
                )
            )
            if (entity.state == State.STOPPED.name || entity.state == State.FAILED.name) {
                getDbService()?.getById(entity.id)?.copy(
                    state = State.CANCELLED.name,
                    lastModified = System.currentTimeMillis()
                )?.let {
                    getDbService()?.update(it)
                }
                StorageUtils.deleteDownloadFiles(entity.path, entity.fileMd5.orEmpty())
            }
        }
        tasks[downloadId]?.remove()
        tasks.remove(downloadId)
    }

    /**
     * With forceDelete, files are deleted using the stored path and md5, which is why the row is
     * read before remove deletes it. The task's remove is called, but its map entry stays.
     */
    suspend fun clearDb(downloadId: Int, forceDelete: Boolean) {
        tasks[downloadId]?.remove()
        if (forceDelete) {
            val downState = getDbService()?.getById(downloadId)
            downState?.let {
                StorageUtils.deleteDownloadFiles(downState.path, downState.fileMd5.orEmpty())
            }
        }
        getDbService()?.remove(downloadId)
    }

    /**
     * 用于继续下载
     */
    suspend fun resume(id: Int, priority: Boolean = false, isTraffic: Boolean = false): DownloadTask? {
        // Returns null when no row exists. The request is rebuilt from the stored row, so url and
        // headers come from the repository. download then calls queue, which overwrites the state
        // just written. For example, resume(7, isTraffic = true) sets DOWNLOADING/RESUME_TRAFFIC,
        // and queue then sets QUEUED/START_TRAFFIC.
        val entity = getDbService()?.getById(id) ?: return null

        getDbService()?.update(
            entity.copy(
                state = State.DOWNLOADING.name,
                lastModified = System.currentTimeMillis(),
                userOp = (if (isTraffic) UserOp.RESUME_TRAFFIC else UserOp.RESUME).toString()
            )
        )
        val request = DownloadRequest(
            bookId = entity.bookId,
            bookName = entity.bookName,
            chapterIndex = entity.chapterIndex,
            chapterId = entity.chapterId,
            chapterImg = entity.chapterImg,
            isPay = entity.isPay,
            url = entity.url,
            isTraffic = isTraffic,
            priority = priority,
            quality = entity.quality,
            totalBytes = entity.totalBytes,
            fileName = entity.path,
            md5 = entity.fileMd5,
            tag = entity.tag,
            id = entity.id,
            headers = HeaderCodec.decode(entity.headersJson),
            extData = entity.extData,
        )
        return download(request)
    }

    /**
     * Compares by identity. If the map holds a different task or none, the given task is no longer
     * current and a full resume builds a new one; otherwise only the row is set back to
     * DOWNLOADING. complete runs after either branch.
     */
    fun resumeGoingTask(isTraffic: Boolean, downloadId: Int, task: DownloadTask, complete: (() -> Unit)?) {
        scope.launch {
            if (tasks[downloadId] !== task) {
                resume(downloadId, isTraffic = isTraffic)
            } else {
                val op = (if (isTraffic) UserOp.RESUME_TRAFFIC else UserOp.RESUME).toString()
                getDbService()?.getById(downloadId)?.let { entity ->
                    getDbService()?.update(
                        entity.copy(
                            state = State.DOWNLOADING.name,
                            lastModified = System.currentTimeMillis(),
                            userOp = op
                        )
                    )
                }
            }
            complete?.invoke()
        }
    }

    /**
     * 用于重新下载
     */
    suspend fun retry(downloadId: Int): DownloadTask? {
        // Returns null when no row exists. Only the userOp is set to RETRY here, and queue
        // overwrites it through getStartOperation when download runs. The rebuilt request leaves
        // quality, priority and isTraffic at their defaults.
        val entity = getDbService()?.getById(downloadId) ?: return null

        getDbService()?.update(
            entity.copy(
                lastModified = System.currentTimeMillis(),
                userOp = (UserOp.RETRY).toString()
            )
        )
        val request = DownloadRequest(
            bookId = entity.bookId,
            bookName = entity.bookName,
            chapterIndex = entity.chapterIndex,
            chapterId = entity.chapterId,
            chapterImg = entity.chapterImg,
            isPay = entity.isPay,
            url = entity.url,
            totalBytes = entity.totalBytes,
            fileName = entity.path,
            md5 = entity.fileMd5,
            tag = entity.tag,
            id = entity.id,
            headers = HeaderCodec.decode(entity.headersJson),
            extData = entity.extData,
        )
        return download(request)
    }

    /**
     * 用于启动app暂停中的任务进行恢复，应用启动后调用
     */
    fun resumeAllOnStart() {
        // Rows are handled one at a time. Rows with a running intent are restarted with a
        // normalised userOp: START_TRAFFIC and PAUSE_STORAGE become START, RESUME_TRAFFIC becomes
        // RESUME, and the others are kept. Rows with a pause or cancel intent are set to STOPPED
        // with their userOp unchanged. Rows with any other userOp are left as they are.
        scope.launch {
            getDbService()?.getAutoResumeList()?.let { pausedList ->
                pausedList.forEach { entity ->
                    when (entity.userOp) {
                        UserOp.START.toString(), UserOp.RESUME.toString(), UserOp.RESUME_TRAFFIC.toString(),
                        UserOp.RETRY.toString(), UserOp.START_TRAFFIC.toString(), UserOp.PAUSE_STORAGE.toString() -> {
                            val op = (when (entity.userOp) {
                                UserOp.START_TRAFFIC.toString(), UserOp.PAUSE_STORAGE.toString() -> UserOp.START
                                UserOp.RESUME_TRAFFIC.toString() -> UserOp.RESUME
                                else -> entity.userOp
                            }).toString()

                            getDbService()?.update(
                                entity.copy(
                                    state = State.DOWNLOADING.name,
                                    lastModified = System.currentTimeMillis(),
                                    userOp = op
                                )
                            )
                            val request = DownloadRequest(
                                id = entity.id,
                                bookId = entity.bookId,
                                bookName = entity.bookName,
                                chapterIndex = entity.chapterIndex,
                                chapterId = entity.chapterId,
                                chapterImg = entity.chapterImg,
                                isPay = entity.isPay,
                                url = entity.url,
                                totalBytes = entity.totalBytes,
                                fileName = entity.path,
                                md5 = entity.fileMd5,
                                tag = entity.tag,
                                extData = entity.extData,
                                headers = HeaderCodec.decode(entity.headersJson),
                            )
                            // Goes through queue, so the state and userOp written just above are
                            // replaced with the values from getStateName and getStartOperation for
                            // this request.
                            download(request)
                        }
                        UserOp.PAUSE_NET.toString(), UserOp.PAUSE.toString(),
                        UserOp.CANCEL.toString(), UserOp.PAUSE_TRAFFIC.toString(),
                        UserOp.PAUSE_WIFI.toString() -> {

                            getDbService()?.update(
                                entity.copy(
                                    state = State.STOPPED.name,
                                    lastModified = System.currentTimeMillis(),
                                    userOp = entity.userOp
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The checks run on the caller's thread before anything is launched. With no network or no
     * active cellular link, it returns without calling onComplete.
     */
    fun pauseAllOnMobileSwitch(onComplete: () -> Unit) {
        if (!NetworkUtils.isAvailable()) {
            XlogUtils.d("DownloadXTraffic", "pauseAllOnMobileSwitch no network")
            return
        }
        if (!StorageUtils.isCellularActive()) {
            XlogUtils.d("DownloadXTraffic", "no need pause traffic tasks")
            return
        }
        scope.launch {
            // Each row from getCellPauseTasks is paused in parallel; onComplete runs once all
            // pauses finish, and not at all when the list is empty.
            val list = getDbService()?.getCellPauseTasks()
            XlogUtils.d("DownloadXTraffic","pauseAllOnMobileSwitch list: ${list?.size}")
            if (list.isNullOrEmpty()) return@launch

            coroutineScope {
                list.forEach { entity ->
                    launch {
                        pause(entity.id)
                    }
                }
            }
            onComplete.invoke()
        }
    }

    /**
     * Runs only on wifi with cellular inactive. If getTrafficAutoResumeList returns null, nothing
     * is launched but onComplete still runs. Each row is restarted with isTraffic set, so queue
     * stores it as QUEUED/START_TRAFFIC.
     */
    fun resumeAllOnMobileSwitch(onComplete: () -> Unit) {
        if (!NetworkUtils.isAvailable()) {
            XlogUtils.d("DownloadXTraffic", "resumeAllOnMobileSwitch no network")
            return
        }
        val isWifi = StorageUtils.isWifiConnected()
        val isMobile = StorageUtils.isCellularActive()
        if (!isMobile && isWifi) {
            scope.launch {
                val list = getDbService()?.getTrafficAutoResumeList()

                coroutineScope {
                    list?.forEach { entity ->
                        launch {
                            getDbService()?.update(
                                entity.copy(
                                    state = State.DOWNLOADING.name,
                                    lastModified = System.currentTimeMillis(),
                                    userOp = UserOp.RESUME_TRAFFIC.toString()
                                )
                            )
                            val request = DownloadRequest(
                                id = entity.id,
                                bookId = entity.bookId,
                                bookName = entity.bookName,
                                chapterIndex = entity.chapterIndex,
                                chapterId = entity.chapterId,
                                chapterImg = entity.chapterImg,
                                isPay = entity.isPay,
                                url = entity.url,
                                quality = entity.quality,
                                totalBytes = entity.totalBytes,
                                fileName = entity.path,
                                md5 = entity.fileMd5,
                                tag = entity.tag,
                                extData = entity.extData,
                                headers = HeaderCodec.decode(entity.headersJson),
                                isTraffic = true
                            )
                            download(request)
                        }
                    }
                }
                onComplete()
            }
            return
        }

        XlogUtils.d("DownloadXTraffic", "no need resume traffic tasks")
    }

    // 不需要自动暂停的网络异常，这里进行网络异常后，暂停操作状态同步
    private fun syncStateForNoNet(newState: String) {
        // Every executing row gets STOPPED and the given userOp, then its task is stopped and
        // dropped from both stores, one row after another.
        scope.launch {
            val downloadingList = getDbService()?.getExecutingState()
            downloadingList?.forEach { entity ->
                XlogUtils.d("DownloadXTraffic","syncStateForNoNet entity id ${entity.id}, state ${entity.state}, op ${entity.userOp}")

                getDbService()?.update(
                    entity.copy(
                        state = State.STOPPED.name,
                        lastModified = System.currentTimeMillis(),
                        userOp = newState
                    )
                )
                tasks[entity.id]?.stop()
                tasks.remove(entity.id)
                TaskStoreImpl.removeEntity(entity.id)
            }
        }
    }

    /**
     * Stops and forgets tasks in memory only; rows in the repository keep their state and userOp.
     */
    fun stopDownloadTaskByIds(idList: List<Int>) {
        scope.launch {
            idList.forEach { downloadId ->
                tasks[downloadId]?.stop()
                tasks.remove(downloadId)
                TaskStoreImpl.removeEntity(downloadId)
            }
        }
    }

    fun getScope(): CoroutineScope {
        return scope
    }

    fun getDbService(): DownloadRepository? {
        return getDb()
    }

    /**
     * The function getDbService already takes the JVM name getDbService, so this getter is renamed
     * to dbService to avoid a clashing signature.
     */
    val dbService: DownloadRepository?
        @JvmName("dbService") get() = getDb()

    fun getReceiver(): DownloadReceiver {
        return receiverLazy.value
    }

    fun getDownloadTaskById(id: Int): DownloadTask? {
        // Logs the ids currently held, then returns the task for the id, or null when none is
        // registered.
        XlogUtils.d("DownloadCenterXX","getDownloadTaskById task: ${tasks.keys.toList()}")
        return tasks[id]
    }

    fun isTaskDeletable(task: DownloadTask) : Boolean {
        // Returns whatever the task's own queue reports when asked whether this task differs from
        // its current one.
        return task.config.queue.isDifferentFromCurrent(task)
    }

    /**
     * Removes only the map entry; the task is not stopped, and a null id does nothing.
     */
    fun removeTask(downloadId: Int?) {
        downloadId?.let {
            tasks.remove(downloadId)
        }
    }
}
