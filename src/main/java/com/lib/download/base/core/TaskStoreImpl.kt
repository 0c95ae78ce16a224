/*
 * Persists download task state to a repository obtained from the service locator, with a per-task
 * entity cache used only for DOWNLOADING updates. Each sync reads the entity, sets the fields that
 * belong to the target state and writes it back. If the locator yields no repository, reads return
 * null and writes are skipped. STARTED, SUCCEED and FAILED read straight from storage and then
 * drop the cache entry, so the next DOWNLOADING run reloads fresh data.
 */
package com.lib.download.base.core

import api.ApiProvider
import repository.DownloadRepository
import android.text.TextUtils
import app.download.DownloadEntity as ChapterEntry
import com.lib.data.download.State
import java.util.concurrent.ConcurrentHashMap
import locator.ServiceLocator.getService

object TaskStoreImpl {
    /**
     * Entries are cached only by the DOWNLOADING path. STARTED, SUCCEED and FAILED remove the
     * entry, so a later download reloads it from storage.
     */
    var entityCache: ConcurrentHashMap<Int, ChapterEntry?> = ConcurrentHashMap<Int, ChapterEntry?>()
    /**
     * Resolved on first access and then kept, so a null from the locator stays null for the
     * object's lifetime.
     */
    val repository: DownloadRepository? by lazy {
        createRepository()
    }

    private fun createRepository(): DownloadRepository? {
        return getService(ApiProvider::class.java)?.downloadRepository
    }

    //========================================================================================
    // 通用数据更新
    //========================================================================================

    suspend fun getEntity(taskId: Int): ChapterEntry? {
        // A hit returns the same instance that earlier DOWNLOADING updates mutated, which saves a
        // repository read per progress update.
        val fromCache = entityCache.get(taskId)
        if (fromCache != null) return fromCache
        val loaded = repository?.getById(taskId)
        // ConcurrentHashMap does not accept null values
        if (loaded != null) entityCache.put(taskId, loaded)
        return loaded
    }

    fun removeEntity(taskId: Int) {
        entityCache.remove(taskId)
    }

    /**
     * Marks the task FAILED with reason URL_INVALID and stores the MD5 as fileName. This path does
     * not touch entityCache.
     */
    suspend fun syncForRequestFailed(taskId: Int, chapterMD5: String) {
        val repo = repository
        if (repo == null) return

        val entity = repo.getById(taskId)
        if (entity != null) {
            // Writes a copy rather than mutating the loaded entity.
            val updated = entity.copy(
                state = State.FAILED.name,
                failureReason = "URL_INVALID",
                fileName = chapterMD5
            )
            repository?.update(updated)
        }
    }

    suspend fun syncMd5(taskId: Int, taskMD5: String) {
        val repo = repository
        if (repo == null) return

        val entity = repo.getById(taskId)
        if (entity != null) {
            // Only fileMd5 changes here, whereas the state syncs put their chapterMD5 into
            // fileName.
            val updated = entity.copy(fileMd5 = taskMD5)
            repository?.update(updated)
        }
    }

    suspend fun syncTaskState(
        state: State,
        taskId: Int,
        chapterMD5: String,
        totalBytes: Long,
        downloadedBytes: Long,
        failureReason: String,
        eTag: String,
        userOp: String?
    ) {
        val e: ChapterEntry?

        when (state) {
            State.WAITING -> {
                e = repository?.getById(taskId)
                if (e != null) {
                    e.state = State.WAITING.name
                    // Every branch stamps lastModified with the current wall-clock milliseconds
                    // before writing.
                    e.lastModified = System.currentTimeMillis()
                    repository?.update(e)
                }
            }
            State.STARTED -> {
                e = repository?.getById(taskId)
                if (e != null) {
                    // totalBytes and eTag are recorded only at STARTED (totalBytes also at
                    // SUCCEED). Removing the cache entry afterwards makes the first DOWNLOADING
                    // update load an entity that carries them.
                    e.totalBytes = totalBytes
                    e.state = State.STARTED.name
                    e.fileName = chapterMD5
                    e.lastModified = System.currentTimeMillis()
                    e.eTag = eTag
                    repository?.update(e)
                }
                entityCache.remove(taskId)
            }
            State.DOWNLOADING -> {
                // The first update loads and caches the entity, and later updates mutate that same
                // instance. For example, progress at 1 MB and then 2 MB costs one read and two
                // writes.
                e = getEntity(taskId)
                if (e != null) {
                    e.downloadedBytes = downloadedBytes
                    e.fileName = chapterMD5
                    e.state = State.DOWNLOADING.name
                    e.lastModified = System.currentTimeMillis()
                    repository?.update(e)
                }
            }
            State.SUCCEED -> {
                e = repository?.getById(taskId)
                if (e != null) {
                    e.totalBytes = totalBytes
                    e.fileName = chapterMD5
                    e.state = State.SUCCEED.name
                    e.lastModified = System.currentTimeMillis()
                    // Clears any reason left by an earlier failure.
                    e.failureReason = ""
                    repository?.update(e)
                }
                entityCache.remove(taskId)
            }
            State.FAILED -> {

                e = repository?.getById(taskId)
                if (e != null) {
                    e.state = State.FAILED.name
                    e.fileName = chapterMD5
                    // Unlike syncForRequestFailed, the reason here is whatever the caller
                    // supplies.
                    e.failureReason = failureReason
                    // Keeps the stored userOp when none is given
                    e.userOp = if (!TextUtils.isEmpty(userOp)) (userOp ?: "") else e.userOp
                    e.lastModified = System.currentTimeMillis()
                    repository?.update(e)
                }
                entityCache.remove(taskId)
            }
            else -> {}
        }
    }
}
