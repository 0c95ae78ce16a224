/*
 * Runs startup tasks as coroutines in dependency order. After loading, it launches pending tasks
 * and then root tasks, sorted by TaskOrder. Each run calls the runner's before and run steps,
 * records the task name under the mutex, and then starts every child whose dependencies have all
 * finished. The dispatcher for each task depends on whether it is CPU bound and on Flags. The
 * lateinit runner must be assigned before startTask is called, or the first access throws.
 */
package com.common.startup.task

import config.Flags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import loading.TaskLoader
import logging.Log
import model.Task
import sorting.TaskOrder

/**
 * 任务管理器，处理任务的启动和调度
 */
class TaskManager {

    /**
     * 已执行完的任务名称集合，作为后续任务依赖是否满足的依据
     */
    private val startedNames: MutableSet<String> = mutableSetOf()

    /**
     * 线程同步锁，
     */
    private val mutex: Mutex = Mutex()

    /**
     * 任务的实际执行者
     */
    private lateinit var runner: TaskRunner

    /**
     * 启动所有任务
     */
    fun startTask() {
        // GlobalScope is not tied to the caller, so startTask returns at once.
        GlobalScope.launch {
            TaskLoader().load()
            val roots: Set<Task> = runner.roots()
            for (task in runner.pending()) {
                launchTask(task)
            }
            roots.sortedWith(TaskOrder()).forEach {
                launchTask(it)
            }
        }
    }

    /**
     * 启动任务
     */
    private suspend fun CoroutineScope.execute(task: Task) {
        // Failures are only logged, so a failing task is still recorded as started and can unblock
        // its children.
        runCatching {
            runner.before(task)
        }.onFailure {
            Log.e("任务 [${task.name}] error $it")
        }
        System.currentTimeMillis()
        runCatching {
            runner.run(task.name, task.isScoped())
        }.onFailure {
            Log.e("任务 [${task.name}] error $it")
        }
        coroutineScope {
            afterExecute(task.name, task.children)
        }
    }

    /**
     * 执行后处理
     */
    private suspend fun afterExecute(name: String, children: Set<Task>) = coroutineScope {
        // The add and the dependency check happen under one lock. If C depends on A and B, only
        // whichever of A or B finishes second sees both names and selects C.
        val successors = mutex.withLock {
            startedNames.add(name)
            children.filter { startedNames.containsAll(it.dependencies) }
        }
        if (!Flags.isEnabled()) {
            successors.sortedWith(TaskOrder()).forEach {
                launchTask(it)
            }
        } else {
            successors
                .filter { it.isCpuBound() }
                .sortedWith(TaskOrder())
                .forEach {
                    launchTask(it)
                }
            // These run inline in this coroutine, one after another, each carrying on into its own
            // successors.
            successors
                .filter { !it.isCpuBound() }
                .sortedWith(TaskOrder())
                .forEach {
                    execute(it)
                }
        }
    }

    /**
     * 判断任务类型，并启动协程
     */
    suspend fun launchTask(task: Task) {
        coroutineScope {
            val dispatcher = when {
                task.isCpuBound() -> Dispatchers.Default
                !task.isCpuBound() && Flags.isEnabled() -> Dispatchers.Unconfined
                else -> Dispatchers.Main
            }
            // Scoped tasks become children of coroutineScope, so launchTask suspends until they
            // complete. Other tasks are not awaited.
            if (task.isScoped()) {
                launch(dispatcher) { execute(task) }
            } else {
                GlobalScope.launch(dispatcher) { execute(task) }
            }
        }
    }

    companion object
}
