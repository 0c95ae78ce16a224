/*
 * Waits advertTimes seconds and then shows an ad on the given activity, over and over, until the
 * activity is collected, finishing or destroyed.
 */
package com.obvenor.drama.viewmodel

import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.utils.ad.AdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

suspend fun startRewardAdLooper(activity: BaseActivity<*, *>, advertTimes: Long) {
    // The activity is held weakly, so this loop does not keep a closed activity in memory.
    val baseActivity = WeakReference(activity)
    XlogUtils.info(
        "AdHelper",
        "轮训检查广告 advertTimes = ${advertTimes}"
    )
    while (true) {
        val currentActivity = baseActivity.get() ?: break
        if (currentActivity.isFinishing || currentActivity.isDestroyed) {
            break
        }
        // 等待指定秒数
        try {
            withContext(Dispatchers.IO) {
                // advertTimes is in seconds, so a value of 30 gives a 30000 ms pause.
                delay(advertTimes * 1000)
            }
        } catch (e: CancellationException) {
            // The exception is rethrown so that cancelling the calling coroutine ends the loop
            // instead of being logged and retried.
            throw e
        } catch (e: Exception) {
            XlogUtils.error("广告加载异常: ${e.message}")
            continue
        }
        try {
            AdHelper.showAd(currentActivity)
        } catch (e: Exception) {
            XlogUtils.error("广告加载异常: ${e.message}")
        }
    }
}
