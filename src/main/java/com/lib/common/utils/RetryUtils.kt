/*
 * Runs a suspending block up to times attempts, logging each caught exception and waiting delay
 * milliseconds between attempts; if every attempt fails, the last exception is rethrown.
 */
package com.lib.common.utils

import com.lib.log.XlogUtils
import kotlinx.coroutines.delay

/**
 * Describe：协程的重试
 */
object RetryUtils {
    /**
     * 挂起函数的简单重试方法
     *  retryWithDelay(3, 2000){        }
     *  retryWithDelay(3, 0){        }
     * @param times 重试次数
     * @param delay 执行间隔
     * @param block 执行逻辑
     */
    suspend fun <T> retryWithDelay(
        times: Int,
        delay: Long,
        block: suspend () -> T
    ): T {
        var attempt = 0
        var lastException: Exception? = null

        // With times at zero or below the loop never runs and an IllegalStateException is thrown.
        while (attempt < times) {
            try {
                return block() // 成功则返回结果
            } catch (e: Exception) {
                lastException = e
                attempt++
                XlogUtils.log("重试错误=${e.message} 次数=$attempt")
                // For times 3 and delay 2000 there are three calls and two waits.
                if (attempt >= times) {
                    break // 达到最大重试次数，退出循环
                }
                if (delay > 0) delay(delay) // 延迟后重试
            }
        }

        // 如果所有重试都失败，抛出最后一次异常
        throw lastException ?: IllegalStateException("Retry failed but no exception was captured")
    }
}
