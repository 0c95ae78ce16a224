/*
 * Queues a one-time WorkManager job carrying a request-type string. When the job runs, it logs
 * that string and asks RtbHelper to load an RTB ad as the first slot. enqueue is the only entry
 * point, and the type reaches doWork through the job's input Data.
 */
package com.obvenor.drama.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.ad.rtb.RtbHelper

/**
 * 后台Worker，用于处理RTB广告请求
 */
class RtbRequestWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    
    companion object {
        /**
         * 启动Worker执行RTB广告请求
         * @param context 上下文
         * @param requestType 请求类型标识
         */
        fun enqueue(context: Context?, requestType: String) {
            // A null context enqueues nothing.
            if (context == null) return
            
            val inputData = Data.Builder()
                .putString("requestType", requestType)
                .build()
            
            // No constraints, tags or unique name are set, so every call queues a separate job.
            val workRequest = OneTimeWorkRequest.Builder(RtbRequestWorker::class.java)
                .setInputData(inputData)
                .build()
            
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }
    
    /**
     * The loadRtbAd result is not checked. Success is returned once it returns, so WorkManager
     * never retries this job.
     */
    override suspend fun doWork(): Result {
        // A missing key becomes an empty string.
        val requestType = inputData.getString("requestType") ?: ""
        
        XlogUtils.log("RtbRequestWorker doWork requestType=$requestType")
        
        // 执行RTB广告加载，并传入requestType
        RtbHelper.getInstance().loadRtbAd(isFirstSlot = true, requestType = requestType)
        
        // 返回成功结果
        return Result.success()
    }
}
