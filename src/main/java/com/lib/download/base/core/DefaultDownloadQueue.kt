/*
 * Runs download tasks through one shared queue. enqueue records a task in a key map and in a
 * normal priority queue, and starts a producer coroutine on demand. The producer repeatedly takes
 * the next task, checking the priority queue first, and hands it over a rendezvous channel to one
 * of maxConcurrent consumer coroutines. The consumer runs the task and returns it on a second
 * channel, and the producer waits for that return before handing out another. taskMap decides
 * whether a task may still run, while the two queues are touched only under the mutex. A sticky
 * network-change event of false empties the map and both queues.
 */
package com.lib.download.base.core

import app.download.task.DownloadQueue
import com.lib.log.XlogUtils
import com.obvenor.framework.rxbus.RxBus
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultDownloadQueue(
    private val maxConcurrent: Int,
) : DownloadQueue {

    companion object {
        @Volatile
        private var instance: DefaultDownloadQueue? = null
        private val LOCK = Any()

        /**
         * Only the first call creates the instance, so a maxConcurrent given later is ignored. The
         * check outside the lock skips locking once the instance exists, and the second check
         * inside stops two threads from both creating one.
         */
        fun getInstance(maxConcurrent: Int = 1): DefaultDownloadQueue {
            if (instance == null) {
                synchronized(LOCK) {
                    if (instance == null) {
                        instance = DefaultDownloadQueue(maxConcurrent)
                    }
                }
            }
            return instance!!
        }
    }

    private val tag = "DownloadTaskQueue"

    private val ingressChannel = Channel<DownloadTask>()

    /**
     * Keyed by taskKey.toString(). A task handed to a consumer runs only if its key is still
     * present here, so removing the key is how a waiting task gets dropped.
     */
    private val taskMap = ConcurrentHashMap<String, DownloadTask>()
    /**
     * Both are rendezvous channels: send suspends until the other side receives, which makes the
     * producer and a consumer step together.
     */
    private val sendChannel = Channel<DownloadTask>()
    private val consumeChannel = Channel<DownloadTask>()

    private val priorityQueue = PriorityQueue<DownloadTask>()
    private val normalQueue = PriorityQueue<DownloadTask>()

    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    private var active = true
    private var producerStarted = AtomicBoolean(false)
    private var producerJob: Job? = null

    /**
     * Shared by all consumers and read by prioritizeTask and isDifferentFromCurrent without the
     * mutex.
     */
    private var currentTask: DownloadTask? = null

    init {
        // consumer
        GlobalScope.launch(Dispatchers.IO) {
            // Starts maxConcurrent consumers that compete for tasks on sendChannel.
            repeat(maxConcurrent) {
                launch {
                    while (active) {
                        val task = sendChannel.receive()
                        // A task removed from the map after being queued is not run, and marking
                        // it prioritised makes the producer purge it from the queues.
                        if (!containsTask(task)) {
                            task.prioritised = true
                            consumeChannel.send(task)
                            XlogUtils.log(
                                tag,
                                "Download task consume task: ${task.param.taskId} is not in map"
                            )
                            continue
                        }
                        XlogUtils.log(tag, "Download queue consume task: ${task.param.taskId}")
                        currentTask = task
                        // A CancellationException clears prioritised so the producer keeps the
                        // task queued. For any other outcome, the flag keeps whatever value it
                        // already had.
                        try {
                            task.suspendStart()
                        } catch (e: CancellationException) {
                            task.prioritised = false
                        } finally {
                            // Compared by identity so a consumer never clears a task that another
                            // consumer has since set.
                            if (currentTask === task) {
                                currentTask = null
                            }
                            // Reports back even after an exception, because the producer stays
                            // suspended on consumeChannel until it does.
                            consumeChannel.send(task)
                        }
                    }
                }
            }
        }

        RxBus.getDefault().subscribeSticky(
            this,
            "net_change",
            object : RxBus.Callback<Boolean>() {
                override fun onEvent(b: Boolean?) {
                    // Only an explicit false clears anything; null or true is ignored. The task
                    // ids are collected just for the log line.
                    if (b == false) {
                        //关闭网络则清空
                        val curIds = ArrayList<Int>(taskMap.size)
                        for (entry in taskMap.entries) {
                            val task = entry.value
                            curIds.add(task.param.taskId)
                        }
                        XlogUtils.log("CloseNetworkQueue", "net changed: $b, curIds: $curIds")
                        taskMap.clear()
                        // The queues are cleared in a launched coroutine because Mutex.withLock
                        // suspends and this callback does not.
                        scope.launch {
                            mutex.withLock {
                                normalQueue.clear()
                                priorityQueue.clear()
                            }
                        }
                    }
                }
            }
        )
    }

    override suspend fun enqueue(task: DownloadTask) {
        // A task with an existing key replaces the map entry, but the old object stays in
        // normalQueue.
        taskMap[task.param.taskKey.toString()] = task
        addTask(task)
    }

    override suspend fun dequeue(task: DownloadTask) {
        taskMap.remove(task.param.taskKey.toString())
        mutex.withLock {
            normalQueue.remove(task)
            priorityQueue.remove(task)
        }
    }

    fun containsTask(task: DownloadTask): Boolean {
        return taskMap[task.param.taskKey.toString()] != null
    }

    /**
     * Returns false when nothing is running; otherwise it compares taskId, not the taskKey used by
     * the map.
     */
    override fun isDifferentFromCurrent(task: DownloadTask): Boolean {
        return if (currentTask == null) {
            false
        } else {
            currentTask!!.param.taskId != task.param.taskId
        }
    }

    override fun getCurrentTask(): DownloadTask? {
        return currentTask
    }

    private suspend fun tryStart() {
        // The CAS lets only one producer run. The producer resets the flag itself, under the
        // mutex, when it finds both queues empty, so a later call here can start a new one.
        if (producerStarted.compareAndSet(false, true)) {
            XlogUtils.log(tag, "new launch producer job")
            producerJob = GlobalScope.launch {
                var done: DownloadTask?
                while (true) {
                    // The empty check and the flag reset share the lock with the queue additions.
                    // A task added just before is therefore either seen here or finds the flag
                    // reset when its own tryStart runs.
                    val empty = mutex.withLock {
                        if (priorityQueue.isEmpty() && normalQueue.isEmpty()) {
                            producerJob?.cancel()
                            producerStarted.set(false)
                            true
                        } else {
                            false
                        }
                    }
                    if (empty) {
                        break
                    }
                    val task = getNextTask()
                    task?.let {
                        sendChannel.send(it)
                        done = consumeChannel.receive()
                        // Only tasks returned with prioritised true are purged from both queues
                        // and the map. Others, such as an interrupted task re-added by
                        // prioritizeTask, stay queued to be handed out again.
                        if (done!!.prioritised) {
                            mutex.withLock {
                                XlogUtils.log(tag, "done task id: ${done!!.param.taskId}")
                                if (priorityQueue.contains(done!!)) {
                                    priorityQueue.remove(done!!)
                                }
                                if (normalQueue.contains(done!!)) {
                                    normalQueue.remove(done!!)
                                }
                                taskMap.remove(done!!.param.taskKey.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun addTask(task: DownloadTask) {
        XlogUtils.log(tag, "Download queue send task: ${task.param.taskId}")
        mutex.withLock {
            normalQueue.add(task)
        }
        tryStart()
    }

    override suspend fun prioritizeTask(task: DownloadTask) {
        // The running task is put back into the map and normalQueue so it is offered again after
        // the prioritised task.
        val current = currentTask
        if (current != null) {
            current.requeue()
            taskMap[current.param.taskKey.toString()] = current
        }
        mutex.withLock {
            XlogUtils.log(
                tag, "prioritize task id: ${task.param.taskId}, cur task id: " +
                        "${current?.param?.taskId}"
            )
            if (current != null && !normalQueue.contains(current)) {
                normalQueue.add(current)
            }
            priorityQueue.add(task)
            taskMap[task.param.taskKey.toString()] = task
        }
        tryStart()
    }

    private suspend fun getNextTask(): DownloadTask? {
        return mutex.withLock {
            XlogUtils.log(
                tag,
                "getNextTask downloadQueue: ${normalQueue.map { it.param.taskId }}, downloadQueue times: ${normalQueue.map { it.param.createTime }}, priority queue: ${priorityQueue.map { it.param.taskId }}"
            )
            // Priority tasks always go first. Within each queue, poll order follows the
            // PriorityQueue ordering of DownloadTask. Returns null when both queues are empty.
            if (priorityQueue.isNotEmpty()) {
                val task = priorityQueue.poll()
                XlogUtils.log(tag, "get next task priority id: ${task?.param?.taskId}")
                return task
            }
            val task = normalQueue.poll()
            XlogUtils.log(tag, "get next task normal id: ${task?.param?.taskId}")
            task
        }
    }
}
