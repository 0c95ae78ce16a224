/*
 * Retries requests aimed at two fixed API hosts, alternating between them on each attempt, and
 * sends requests for any other host with a single plain proceed. A 2xx response is returned at
 * once and its host is recorded. IOExceptions whose message mentions Canceled or an unresolved
 * hostname are rethrown without retry, and other failures lead to the next attempt after a
 * possible delay. The companion counters are static, so they are shared by all instances, and they
 * are updated under a lock on the companion object.
 */
package interceptor

import com.obvenor.drama.R
import com.lib.log.XlogUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import api.ApiConfig as HttpClientConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.util3.DeviceInfo
import java.io.IOException

/**
 * 智能重试拦截器
 * 
 * 核心功能：
 * 1. 每次重试切换域名
 * 2. 失败自动重试
 * 3. 请求转换
 */
class RetryInterceptor(
    @JvmField val maxRetries: Int,
    @JvmField val retryDelayMs: Long
) : Interceptor {

    /**
     * 存储访问失败次数 （没有网络导致的错误没算进来）
     */
    companion object {
        @JvmField
        var FailureCount = 0
        @JvmField
        var NoAddressErrorCount = 0

        // 发送不稳定网络弹窗事件
        fun postUnstableNetworkEvent() {
            RxBus.getDefault()
                .post(BusEvent(10107, R.string.str_the_network_seems_unstable))
        }
    }

    // 判断是否为弱网判定候选接口
    fun isUnstableNetworkCandidate(url: String): Boolean {
        // Matching is by substring of the whole URL, query included, so a URL such as
        // .../chapterv2/unlock?id=1 is never treated as a weak-network sign.
        val exclusionList = listOf(
            "chapterv2/unlock",
            "chapterv2/batch/load",
            "operation/activity"
        )
        for (excludePath in exclusionList) {
            if (url.contains(excludePath)) {
                return false
            }
        }
        return true
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // 获取两个主域名 host
        val defaultHost = "https://api-main.example/".toHttpUrlOrNull()?.host ?: ""
        val backupHost = "https://api-backup.example/".toHttpUrlOrNull()?.host ?: ""

        // 只拦截请求地址为这两个主域名的请求，其他地址直接 proceed
        val requestHost = request.url.host
        if (requestHost != defaultHost && requestHost != backupHost) {
            return chain.proceed(chain.request())
        }

        var response: Response? = null
        var startTime = 0L
        var exception: Throwable? = null
        // With maxRetries of zero or less the loop never runs, and the call ends with the Unknown
        // error IOException below.
        for (i in 0 until maxRetries) {
            try {
                XlogUtils.logInfo("发起请求次数：$i, ${request.url.toUrl().path}")
                startTime = System.currentTimeMillis() // 记录开始时间

                // A non-2xx response does not throw. It falls through to the checks below and is
                // retried like a failure; the last attempt's is returned to the caller.
                response = chain.proceed(request)
                // An answer clears an earlier attempt's IOException, so only the last attempt's
                // outcome is reported.
                exception = null
                // 如果请求成功，直接返回
                if (response.isSuccessful) {
                    // 请求成功后存储连接成功的域名
                    HttpClientConfig.setAppUrl(request.url.host)
                    // i is zero-based, so i = 1 means the second request, the first retry,
                    // succeeded.
                    if (i > 0) {
                        XlogUtils.logInfo("第${i}次重试成功${request.url.toUrl().path}")
                    }
                    return response
                }
            } catch (e: IOException) {
                // IO异常，进行下一次重试
                exception = e
            } catch (e: Throwable) {
                // Any non-IO throwable stops retrying at once: it is counted and wrapped as an
                // IOException.
                synchronized(RetryInterceptor) { FailureCount++ }
                throw IOException(e)
            }

            // 判断用户主动取消
            if (exception != null && exception.message?.contains("Canceled") == true) {
                XlogUtils.logInfo("请求被取消不进行重试 url=${request.url} message=${exception.message}")
                throw exception
            }
            // 判断无网络，这属于正常状态
            if (exception != null && exception.message?.contains("No address associated with hostname") == true) {
                // 无网络不重试
                XlogUtils.logInfo("无网络连接不进行重试 url=${request.url}")
                // This path bumps NoAddressErrorCount only and leaves FailureCount alone, while
                // the cancellation path above counts nothing.
                synchronized(RetryInterceptor) { NoAddressErrorCount++ }
                throw exception
            }

            // 判断 url 是否为弱网判断指定的接口
            val url = request.url.toString()
            // Every failed attempt on a candidate URL schedules its own event, including the last
            // attempt and non-2xx responses, so three failed attempts post three events.
            if (isUnstableNetworkCandidate(url)) {
                // 异常弹窗（展示）
                DeviceInfo.postDelayed2({
                    postUnstableNetworkEvent()
                }, 1500)
            }

            // 关闭失败的response（最后一次的 response 留给调用方）
            if (i < maxRetries - 1) response?.let {
                try {
                    // A close failure is swallowed so it cannot abort the retry.
                    it.close()
                } catch (e: Throwable) { }
            }

            // 开始重试
            XlogUtils.logInfo("开始重试切换域名")
            // 构建新的请求（切换域名）
            val newRequest = request.buildRetryRequest(
                defaultHost,  // 主域名
                backupHost    // 备用域名
            )

            // 更新请求对象，为下一次循环做准备
            request = newRequest

            val requestTime = System.currentTimeMillis() - startTime // 请求耗时
            // startTime is set just before proceed, so this measures the attempt. One taking 1200
            // ms retries at once, and one taking 300 ms waits retryDelayMs first.
            if (requestTime > 1000) {
                // 请求耗时超过 1 秒则不等待直接重试
            } else {
                // 重试延迟
                try {
                    Thread.sleep(retryDelayMs)
                } catch (e: InterruptedException) {
                    // Restoring the interrupt flag lets code further up still see that the thread
                    // was interrupted.
                    Thread.currentThread().interrupt()
                    synchronized(RetryInterceptor) { FailureCount++ }
                    throw IOException(e)
                } catch (e: Throwable) {
                    synchronized(RetryInterceptor) { FailureCount++ }
                    throw IOException(e)
                }
            }
        }
        // This rethrows the last attempt's IOException once all attempts are used.
        if (exception != null) {
            // Earlier failed attempts were not counted, so an exhausted call adds exactly one to
            // FailureCount.
            synchronized(RetryInterceptor) { FailureCount++ }
            throw exception
        }

        // 无异常但未成功（response 非 2xx）：重试耗尽，最后一次的 response 交给调用方；没有任何请求时才抛异常
        return response ?: throw IOException("Unknown error after retrying $maxRetries times")
    }

    /**
     * 构建重试请求
     */
    fun Request.buildRetryRequest(
        defaultHost: String,
        backupHost: String
    ): Request {
        val originalHost = url.host

        // 确定新的host
        val newHost = if (backupHost != originalHost) {
            backupHost
        } else {
            defaultHost
        }
        val newUrl = url.newBuilder().host(newHost).build()
        XlogUtils.logInfo("构建新请求 $newUrl")
        // 构建新的请求
        return newBuilder().url(newUrl).build()
    }

}
