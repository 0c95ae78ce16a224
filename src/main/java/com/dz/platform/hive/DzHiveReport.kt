/*
 * Buffers JSON report events for one configured tag and sends them in batches through ReportApi.
 * Each event is written to the local report table and then added to an in-memory wait list.
 * Sending starts at once when the list reaches the size limit; otherwise a delay timer starts it
 * later, and a failed send arms a longer retry timer. A successful batch is removed from memory
 * and its rows are deleted by id, while syncDBData reloads leftover rows. The reporting, delayed
 * and syncing flags are shared by IO coroutines and timer threads and decide which path may start
 * a send.
 */
package com.dz.platform.hive

import com.dz.platform.hive.entity.HiveReportEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.dz.platform.hive.DownloadConfig as HiveConfig
import com.dz.platform.hive.BaseResult as ReportResponse
import hive.dao.HiveDatabase
import app.callback.StatusCallback as ReportListener
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

internal class DzHiveReport(private val config: HiveConfig) {

    /**
     * Every schedule call first cancels both timers and then creates a fresh Timer, so after
     * scheduling only one delay or retry task is pending.
     */
    private var delayTimer: Timer? = null
    private var delayTask: TimerTask? = null
    private var retryTimer: Timer? = null
    private var retryTask: TimerTask? = null
    /**
     * A copy-on-write list, so IO coroutines can add and remove entries while other threads copy
     * or iterate it.
     */
    private val waitList = CopyOnWriteArrayList<WaitDataBean>()
    private val listeners = mutableListOf<ReportListener>()

    /**
     * Holds the first entry of the most recent failed batch so a later failure can be flagged as a
     * repeat; a success resets it.
     */
    private var firstReport: WaitDataBean? = null
    private var reporting = false

    private var delayed = false
    private var syncing = false

    private val logTag = "HiveSDKTracker"

    /**
     * Exposes config.type, with null turned into an empty string.
     */
    val urlOrEmpty get() = config.type ?: ""

    val tag get() = config.tag

    // ================= 核心公开方法 =================

    fun addListener(listener: ReportListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ReportListener) {
        listeners.remove(listener)
    }

    /**
     * 添加新的上报数据
     */
    fun addNewReport(data: JSONObject) {
        try {
            // launch returns at once, so the queue check below can run before this entry reaches
            // waitList.
            CoroutineScope(Dispatchers.IO).launch {
                // 保存到数据库和缓存
                val time = System.currentTimeMillis()
                // The id joins the millisecond time and a random number from 0 to 10000 as text,
                // e.g. time 1000 and random 42 give "100042".
                val id = "$time${(0..10000).random()}"
                val waitDataBean = WaitDataBean(data, id)
                val hiveReportEntity = HiveReportEntity()
                hiveReportEntity.data = data.toString()
                hiveReportEntity.tag = config.tag
                hiveReportEntity.saveTime = time
                hiveReportEntity.id = id
                try {
                    HiveDatabase.reportDao().insert(hiveReportEntity)
                } catch (it: Throwable) {
                    notifyError("数据库插入报错：data=$data it.messgae=${it.message}", it)
                    it.printStackTrace()
                }
                // The entry joins the memory queue after the database insert, so its row is
                // written before it can be sent.
                waitList.add(waitDataBean)
            }
        } catch (it: Throwable) {
            notifyError("数据库插入报错：data=$data it.messgae=${it.message}", it)
            it.printStackTrace()
        }

        // 快速触发或延迟触发上报
        if (isQueueFull()) {
            cancelTimers()
            reportData()
        } else if (!reporting && !delayed && !syncing) {
            cancelTimers()
            scheduleNext(false)
        }
    }

    /**
     * 上报当前内存中全部待上报数据
     */
    fun reportDBData(isRetry: Boolean = false) {
        // A call made while a report is already running returns without sending.
        if (reporting) {
            return
        } else {
            reporting = true
        }
        try {
            syncing = true
            // 拷贝当前待上报数据
            val list = waitList.toList()
            CoroutineScope(Dispatchers.IO).launch {
                // With an empty snapshot only the two flags are cleared.
                if (list.isNotEmpty()) {
                    cancelTimers()
                    val response = sendReports(list)
                    // Codes 200 and 0 count as success; a null response from a thrown exception
                    // takes the failure branch.
                    if (response?.code == 200 || response?.code == 0) {
                        reportSuccess(list, isRetry, response)
                        cancelTimers()
                        delayed = false
                    } else {
                        notifyReportFailed(list, isRetry, response)
                        delayed = false
                    }
                }
                reporting = false
                syncing = false
            }
        } catch (it: Throwable) {
            syncing = false
            notifyError(
                "数据库同步报错：系统清理数据导致的，config=$config it.messgae=${it.message}",
                it
            )
            it.printStackTrace()
        }
    }

    // ================= 核心调度方法 =================

    /**
     * 将本地数据库中的数据同步到内存待上报队列
     */
    fun syncDBData() {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                syncing = true
                //清理过期数据
                deleteOldDataByTagAndTime()
                deleteOldDataByTagAndNum()
                //获取数据库中当前标识为tag的数据
                val reportEntities =
                    HiveDatabase.reportDao().queryByTag(config.tag)
                reportEntities?.forEach { rpt ->
                    var isContains = false
                    // Rows whose id already appears in memory, such as those added through
                    // addNewReport, are skipped, comparing ids as strings.
                    waitList.forEach { rptData ->
                        if (rptData.id.toString() == rpt?.id.toString()) {
                            isContains = true
                        }
                    }
                    if (!isContains && rpt != null) {
                        waitList.add(WaitDataBean(JSONObject(rpt.data ?: ""), rpt.id))
                    }
                }
                syncing = false
            }
        } catch (it: Throwable) {
            syncing = false
            notifyError("数据库同步报错：config=$config it.messgae=${it.message}", it)
            it.printStackTrace()
        }
    }

    /**
     *延迟合成
     */
    private fun scheduleDelay() {
        // Locking on the instance keeps the timer replacement from interleaving with scheduleRetry
        // and reportData.
        synchronized(this) {
            try {
                cancelTimers()
                delayed = true
                delayTask = object : TimerTask() {
                    override fun run() {
                        reportData(false)
                    }
                }
                val timer = Timer()
                delayTimer = timer
                // Timer delays are in milliseconds; a null config.timeout fires after 1 ms.
                timer.schedule(delayTask, config.timeout ?: 1)
            } catch (e: Throwable) {
                HiveLog.log(logTag, "延迟计时器: ${e.message}")
            }
        }
    }

    /**
     * 重试计时器
     */
    private fun scheduleRetry() {
        synchronized(this) {
            try {
                cancelTimers()
                retryTask = object : TimerTask() {
                    override fun run() {
                        reportData(true)
                    }
                }
                val timer = Timer()
                retryTimer = timer
                // The retry delay comes from config.longTimeout, falling back to 1 ms.
                timer.schedule(retryTask, config.longTimeout ?: 1)
            } catch (e: Throwable) {
                HiveLog.log(logTag, "重试计时器报错: ${e.message}")
            }
        }
    }

    // ================= 工具方法 =================

    /**
     * 数据上报
     */
    private fun reportData(isRetry: Boolean = false) {
        // The reporting check and set happen under the lock; the coroutine clears the flag later,
        // outside it.
        synchronized(this) {
            if (reporting) {
                return
            }
            reporting = true
            CoroutineScope(Dispatchers.IO).launch {
                // The batch is capped by config.retryCount (default 20), the same limit
                // isQueueFull uses; with 45 waiting and a limit of 20, the first 20 are sent.
                val reportList = waitList.take(config.retryCount ?: 20).toList()
                if (reportList.isNotEmpty()) {
                    val response = sendReports(reportList)
                    if (response?.code == 200 || response?.code == 0) {
                        reportSuccess(reportList, isRetry, response)
                        cancelTimers()
                        reporting = false

                        //延迟
                        delayed = waitList.isNotEmpty()
                        if (delayed) {
                            if (isQueueFull()) {
                                reportData()
                            } else {
                                scheduleNext()
                            }
                        }
                    } else {
                        // The failed entries stay in waitList, so the retry sends the same leading
                        // entries after longTimeout.
                        reporting = false
                        cancelTimers() //关闭计时器
                        notifyReportFailed(reportList, isRetry, response)
                        //重试
                        scheduleNext(true)
                    }
                } else {
                    reporting = false
                }
            }
        }
    }

    /**
     * Listeners hear about the success first, then the batch leaves memory right away, and its
     * rows are deleted later in a separate coroutine.
     */
    private fun reportSuccess(list: List<WaitDataBean>, isRetry: Boolean, response: ReportResponse) {
        try {
            firstReport = null
            //上报成功
            val jsonObjectList = mutableListOf<JSONObject>()
            list.forEach {
                jsonObjectList.add(it.data)
            }
            notifyListeners(
                jsonObjectList,
                isRetry,
                false,
                "接口请求成功 code=${response.code} messgae=${response.msg}",
                response.code
            )
            list.forEach {
                //将该批次的数据从内存中删除
                waitList.remove(it)
            }
            CoroutineScope(Dispatchers.IO).launch {
                list.forEach {
                    // A null id is passed to deleteById as an empty string.
                    val deleteId = it.id ?: ""
                    //删除数据库缓存
                    val delete =
                        HiveDatabase.reportDao().deleteById(deleteId)
                    HiveLog.log(
                        logTag,
                        "打印====接口请求成功 删除已上报的数据库数据  tag=${config.tag} list=${it.id} delete=${delete}"
                    )
                }
                // After the per-id deletes, rows for the tag are trimmed against the count limit
                // again.
                deleteOldDataByTagAndNum()
            }
        } catch (it: Throwable) {
            notifyError(
                "数据库删除报错：data=${list.size} it.messgae=${it.message}",
                it
            )
            it.printStackTrace()
        }
    }

    /**
     * Any exception is reported through onError and yields null, which both callers treat as a
     * failed send.
     */
    private fun sendReports(list: List<WaitDataBean>): ReportResponse? {
        return try {
            val jsonObjectList = mutableListOf<JSONObject>()
            list.forEach {
                jsonObjectList.add(it.data)
            }
            ReportApi.instance().report(jsonObjectList, config.url)
        } catch (it: Throwable) {
            notifyError("接口异常：data=${list.size} it.messgae=${it.message}", it)
            it.printStackTrace()
            null
        }
    }

    private fun notifyReportFailed(
        list: List<WaitDataBean>,
        isRetry: Boolean,
        response: ReportResponse?
    ) {
        try {
            if (response != null) {
                //请求失败
                val isRepeat = list.contains(firstReport)
                val failData = mutableListOf<JSONObject>()
                list.forEachIndexed { index, waitDataBean ->
                    failData.add(waitDataBean.data)
                    if (index == 0) {
                        firstReport = waitDataBean
                    }
                }
                // With retryCount 20 a failed batch of 20 gives isMax true; when retryCount is
                // null the fallback 0 makes isMax true for any batch.
                val isMax = failData.size >= (config.retryCount ?: 0)
                val tip = "url=${config.url},isMax=${isMax},num=${config.retryCount ?: 0},isRepeat=${isRepeat},code=${response.code},error=${response.msg}"
                notifyListeners(
                    failData,
                    isRetry,
                    isRepeat,
                    tip,
                    response.code
                )
            }
        } catch (it: Throwable) {
            it.printStackTrace()
        }
    }

    /**
     * The parameter is a nullable Boolean; only an explicit true selects the retry timer.
     */
    private fun scheduleNext(isRetry: Boolean? = false) {
        if (isRetry == true) {
            scheduleRetry()
        } else {
            scheduleDelay()
        }
    }

    /**
     * 取消计时器
     */
    fun cancelTimers() {
        delayed = false
        delayTask?.cancel()
        delayTask = null
        delayTimer?.cancel()
        delayTimer?.purge()
        delayTimer = null
        retryTask?.cancel()
        retryTask = null
        retryTimer?.cancel()
        retryTimer?.purge()
        retryTimer = null
    }

    /**
     * 删除历史数据-根据tag和最大数量
     */
    private suspend fun deleteOldDataByTagAndNum() {
        // The DAO trims this tag's rows against config.batchSize (default 1000), and the returned
        // count goes to listeners with mark "Max".
        val delete =
            HiveDatabase.reportDao().deleteByTagAndNum(
                config.tag,
                config.batchSize ?: 1000
            )
        notifyDeleteResult(config.tag, delete, "Max", config.batchSize)
    }

    /**
     * 删除历史数据-根据tag和保存时间
     */
    private suspend fun deleteOldDataByTagAndTime() {
        val current = System.currentTimeMillis()
        // The cutoff goes back cacheHours hours from now; the default 72 gives 72 × 3600000 =
        // 259200000 ms, computed as a Long through the 3600000L literal.
        val time = current - ((config.cacheHours ?: 72) * 3600000L)
        val delete =
            HiveDatabase.reportDao().deleteByTagAndTime(config.tag, time)
        notifyDeleteResult(config.tag, delete, "Time", config.cacheHours)
    }

    private fun isQueueFull(): Boolean {
        return waitList.size >= (config.retryCount ?: 20)
    }

    private fun notifyListeners(
        reportList: List<JSONObject>?,
        isRetry: Boolean,
        isRepeat: Boolean,
        tip: String,
        code: Int
    ) {
        // Each registered listener receives the batch data together with the config, the retry and
        // repeat flags, the tip and the response code.
        listeners.forEach {
            it.onData(reportList.orEmpty(), config, isRetry, isRepeat, tip, code)
        }
    }

    private fun notifyDeleteResult(
        tag: String,
        cacheNum: Int,
        mark: String,
        keep: Int?
    ) {
        listeners.forEach {
            it.onStatus(tag, cacheNum, mark, keep)
        }
    }

    private fun notifyError(tip: String, throwable: Throwable) {
        listeners.forEach {
            it.onError(tip, config, throwable)
        }
    }
}
