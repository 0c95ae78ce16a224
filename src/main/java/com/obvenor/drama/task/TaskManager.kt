/*
 * Runs callbacks on coroutines, each task in a fresh MainScope that cancels itself when the work
 * ends, and returns that scope inside a TaskHandle so a caller can stop it sooner. Delayed work
 * runs on the main dispatcher, ioTask work on the IO dispatcher, and intervalTask repeats a block
 * on the main dispatcher with pauses between runs.
 */
package com.obvenor.drama.task

import coroutine.ScopeHolder as TaskHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskManager {
    companion object {
        /**
         * 延迟任务
         * @param delayMills    延迟时间
         * @param block         延迟时间到，回调
         */
        fun delayTask(delayMills: Long, block: () -> Unit): TaskHandle {
            // One scope per call, so cancelling one handle stops only this task.
            val mainScope = MainScope()
            mainScope.launch(Dispatchers.Main) {
                delay(delayMills)
                block()
                mainScope.cancel()
            }
            return TaskHandle(mainScope)
        }

        /**
         * 子线程执行
         * @param block         子线程任务
         */
        fun ioTask(block: suspend () -> Unit): TaskHandle {
            val mainScope = MainScope()
            mainScope.launch(Dispatchers.IO) {
                block()
                mainScope.cancel()
            }
            return TaskHandle(mainScope)
        }

        /**
         * 执行任务，完成后取消作用域
         * @param block         任务
         */
        private suspend fun mainTask(block: suspend () -> Unit, mainScope: CoroutineScope) {
            block()
            mainScope.cancel()
        }
    }

    /**
     * 间隔时间重复任务
     * @param delayMills        延迟执行
     * @param times             执行次数
     * @param intervalPeriod    延迟间隔
     * @param block             执行回调，第N次执行
     */
    private suspend fun intervalTask(
        delayMills: Long,
        times: Int,
        mainScope: CoroutineScope,
        intervalPeriod: Long,
        block: (times: Int) -> Unit
    ) {
        // 延迟执行
        if (delayMills > 0) delay(delayMills)
        for (index in 0 until times) {
            withContext(Dispatchers.Main) {
                block(index)
            }
            // 设置执行间隔时间
            if (index < times - 1) delay(intervalPeriod)
        }
        mainScope.cancel()
    }
}
