package com.obvenor.drama.compensate

import android.os.SystemClock
import app.analytics.AccountService
import app.util3.NetworkUtils
import prefs.AppPrefs
import resource.Resource as ApiResult
import coroutine.ScopeHolder as TaskHandle
import locator.ServiceLocator
import com.lib.data.AttributionPubParamResult
import com.obvenor.drama.config.Global
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.task.TaskManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Polls the server for attribution config after launch and on hot start, and stores the returned
 * channel, merchant and campaign fields. One `AttrCompensate` instance runs a loop of delayed
 * task, request and result, so each result schedules the next request. The loop ends when the
 * server sets `stop`, when the timeout passes after an error, or when `startLooping` is called.
 * The timeout and interval live here so that `onHot` can restart with the last accepted values.
 */
object CompensateAttrManager {
    private var attrCompensate: AttrCompensate? = AttrCompensate()
    //新版配置参数获取超时时长,默认600s
    private var timeoutSeconds = 600

    //新版配置参数获取请求间隔时长,接口支持配置,默认5s,补偿轮询请求时使用
    private var intervalSeconds = 5

    //补偿轮询入口函数
    fun onLaunch(timeOutTime: Int, intervalTime: Int) {
        // Zero or negative arguments keep the previous values, which start as 600s and 5s.
        if (timeOutTime > 0) {
            timeoutSeconds = timeOutTime
        }
        if (intervalTime > 0) {
            intervalSeconds = intervalTime
        }
        log("onLaunchAttr  $timeoutSeconds $intervalSeconds")

        // `start` resets the state, request count and start time, so the timeout window begins
        // again from now.
        attrCompensate!!.start(timeoutSeconds, intervalSeconds)
    }

    //空实现,不输出日志
    fun log(str: String) {
    }

    //热启动开启补偿轮询
    fun onHot() {
        log("onHotAttr  $timeoutSeconds $intervalSeconds")
        // Restarts with the values stored by the last `onLaunch`, so a hot start gets a fresh
        // timeout window too.
        attrCompensate?.start(this.timeoutSeconds, this.intervalSeconds)
    }

    //停止轮询请求
    fun startLooping() {
        log("startCompensateLooping")
        // Sets the poller's state to 2 and cancels pending work, so no new request is made until
        // `start` runs again through `onLaunch` or `onHot`.
        attrCompensate?.stop()
    }

    //补偿轮询类实现
    private class AttrCompensate {
        /**
         * `SupervisorJob` keeps the scope usable after a failed child, and `cancelChildren` in
         * `stop` only clears running requests, so a later `start` can launch again.
         */
        private val scope: CoroutineScope by lazy {
            CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
        private var timeoutSeconds = 600
        private var intervalSeconds = 5
        private var requestCount = 1
        private var startTime = -1L

        // 0: 已开始未请求, 1: 请求中, 2: 已停止
        private var state = 0

        private var task: TaskHandle? = null

        //开始轮询,设置超时时间和间隔
        fun start(timeoutSeconds: Int, intervalSeconds: Int) {
            log("AttrCompensate start")
            this.timeoutSeconds = timeoutSeconds
            this.intervalSeconds = intervalSeconds
            state = 0
            startTime = SystemClock.elapsedRealtime()
            requestCount = 0
            checkToRequest()
        }

        /**
         * 停止轮询
         */
        fun stop() {
            scope.coroutineContext.cancelChildren()
            task?.cancel()
            state = 2
            log("AttrCompensate stop")
        }

        //发送轮询请求
        private fun doRequest() {
            // State 1 makes the next `checkToRequest` wait a full interval instead of firing at
            // once.
            this.state = 1
            this.requestCount += 1
            // Sends the whole seconds passed since `start` with the request.
            val taskExecuteTime = elapsedSeconds
            log("AttrCompensate doRequest  requestTimes=$requestCount  taskExecuteTime:$taskExecuteTime")
            this.scope.launch {
                RequestApiLib.getInstance().getAttributionConfig(taskExecuteTime)
                    .collect(object : FlowCollector<ApiResult<AttributionPubParamResult>> {
                        override suspend fun emit(value: ApiResult<AttributionPubParamResult>) {
                            when (value) {
                                is ApiResult.Error -> {
                                    // Only errors check the timeout, then the next attempt is
                                    // scheduled. `Loading` does nothing, and `Success` goes
                                    // through `applyAttribution`, which schedules the next attempt
                                    // itself.
                                    checkTimeout()
                                }

                                ApiResult.Loading -> {

                                }

                                is ApiResult.Success -> {
                                    value.data?.let {
                                        applyAttribution(it)
                                    }
                                }
                            }
                        }
                    })
            }
        }

        private fun checkToRequest() {
            log("AttrCompensate checkToRequest")
            if (state == 2) {
                log("AttrCompensate STOPPED return")
                return
            }
            // When the transport type is 0, nothing is scheduled and the chain ends until `start`
            // runs again.
            if (NetworkUtils.getTransportType() == 0) {
                return
            }
            // For example, an interval of 5 gives 5000 ms. State 0 only holds before the first
            // request, which therefore fires with no delay.
            var delayMills = intervalSeconds * 1000.toLong()
            if (state == 0) {
                delayMills = 0
            }
            log("AttrCompensate checkToRequest  delayMills =$delayMills")
            // Cancels any pending task so only one delayed request exists at a time.
            task?.cancel()
            task = TaskManager.delayTask(delayMills) { doRequest() }
        }

        //瞬时时间累加>超时时长
        private fun checkTimeout() {
            // For example, with a 600s timeout, an error received 600s or more after `start` stops
            // polling. Earlier errors just retry.
            if (elapsedSeconds >= timeoutSeconds) {
                stop()
            }
            if (state != 2) {
                checkToRequest()
            }
        }

        private val elapsedSeconds: Int
            get() {
                // `elapsedRealtime` keeps counting through deep sleep and is not changed by
                // wall-clock edits.
                val elapsedTime = SystemClock.elapsedRealtime()
                val sub = elapsedTime - startTime
                // Integer division truncates, so 5999 ms counts as 5 seconds.
                return (sub / 1000).toInt()
            }

        //设置补偿字段
        fun applyAttribution(attr: AttributionPubParamResult) {
            // A positive interval from the server replaces the local one for all later delays.
            if (attr.interval > 0) {
                intervalSeconds = attr.interval
            }
            attr.attributionPubParam?.let {
                // Each field is written only when present, and for id strings only when non-empty,
                // so values from earlier responses stay in place otherwise.
                val chid = it.chid?.toString()
                if (!chid.isNullOrEmpty()) {
                    AppPrefs.setChid(chid)
                    Global.setCid(chid)
                }
                if (it.chidTime > 0) {
                    AppPrefs.setChidTime(it.chidTime)
                }
                val mchid = it.mchid?.toString()
                if (!mchid.isNullOrEmpty()) {
                    AppPrefs.setMchid(mchid)
                }
                if (it.mchidTime > 0) {
                    AppPrefs.setMchidTime(it.mchidTime)
                }
                val mbid = it.mbid?.toString()
                if (!mbid.isNullOrEmpty()) {
                    AppPrefs.setMbid(mbid)
                }
                val chbid = it.chbid?.toString()
                if (!chbid.isNullOrEmpty()) {
                    AppPrefs.setChbid(chbid)
                }
                val media = it.media?.toString()
                if (!media.isNullOrEmpty()) {
                    AppPrefs.setMedia(media)
                }
                it.originChid?.toString()?.takeIf { it.isNotEmpty() }?.let {
                    AppPrefs.setOriginChid(it)
                }
                it.campaignId?.let {
                    AppPrefs.setCampaignId(it)
                }
                it.campaignName?.let {
                    AppPrefs.setCampaignName(it)
                }
                it.adId?.let {
                    AppPrefs.setAdId(it)
                }
                it.mAdId?.let {
                    AppPrefs.setMAdId(it)
                }
                it.adgroupId?.let {
                    AppPrefs.setAdgroupId(it)
                }
                it.mAdgroupId?.let {
                    AppPrefs.setMAdgroupId(it)
                }
                it.tfAdId?.let {
                    AppPrefs.setTfAdId(it)
                }
                it.tfAdName?.let {
                    AppPrefs.setTfAdName(it)
                }
                it.tfGroupId?.let {
                    AppPrefs.setTfGroupId(it)
                }
                it.tfGroupName?.let {
                    AppPrefs.setTfGroupName(it)
                }

                // Gets the raw `mchid` and `mbid` values, which may be null, unlike the filtered
                // prefs writes above.
                Global.setMerchantIds(it.mchid, it.mbid)

                // Runs after the prefs writes, so the account refresh happens after the new values
                // are stored.
                ServiceLocator.getService(AccountService::class.java)?.refreshAccount()
            }
            // A server `stop` flag ends polling. Otherwise the next request is scheduled one
            // interval later, since the state is still 1.
            if (attr.stop) {
                stop()
            }
            if (state != 2) {
                checkToRequest()
            }
        }

        companion object
    }
}
