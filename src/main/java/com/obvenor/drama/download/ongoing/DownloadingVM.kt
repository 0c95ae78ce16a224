/*
 * Loads download records from a repository that is looked up lazily through the service locator,
 * and exposes unfinished tasks plus the summed size of finished ones as LiveData. Deletion and
 * loading both run on the IO dispatcher, and LiveData is updated back on the main thread. Chapter
 * download URLs come from a separate request flow that the caller collects.
 */
package com.obvenor.drama.download.ongoing

import api.ApiProvider
import repository.DownloadRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.download.util.DownloadUtils as DownloadFileUtils
import com.lib.data.ChapterVoList
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locator.ServiceLocator

class DownloadingVM : BaseViewModel() {
    /**
     * Resolved on first use; if the locator or provider yields null, every repository call below
     * is skipped through the safe call.
     */
    private val repository: DownloadRepository? by lazy {
        ServiceLocator.get(ApiProvider::class.java)?.getDownloadRepository()
    }

    val downloadList = MutableLiveData<List<DownloadModel>>()
    val totalSize = MutableLiveData<Long>()


    fun deleteDownloadTasks(groupId: Int, modelSet: Set<DownloadModel>) {
        viewModelScope.launch(Dispatchers.IO) {
            val ids = arrayListOf<Int>()
            val filesToDelete = arrayListOf<String>()
            modelSet.forEach { task ->
                task?.let {
                    ids.add(it.id)
                    filesToDelete.add(it.fileName)
                }
            }

            // An empty set makes no repository call, but the file loop below still runs over
            // nothing.
            if (ids.isNotEmpty()) {
                repository?.deleteByIds(ids.toList())
            }
            // 删除文件及其 .tmp、.download 缓存文件
            val allFilesToDelete = ArrayList<String>()
            filesToDelete.forEach { fileName ->
                allFilesToDelete.add(fileName)
                allFilesToDelete.add("$fileName.tmp")
                allFilesToDelete.add("$fileName.download")
            }
            // Database rows are removed before files, so a failed file delete leaves no record
            // pointing at it; one name "a.mp4" yields three deletions: a.mp4, a.mp4.tmp,
            // a.mp4.download.
            allFilesToDelete.forEach { fileName ->
                DownloadFileUtils.deleteDownloadFiles(DownloadFileUtils.getDownloadDir(), fileName)
            }
        }
    }

    fun fetchDownloadTasks() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = repository?.getAll()
            // Any state other than SUCCEED listed here counts as ongoing; a null repository gives
            // a null list, so downloadList is set to null.
            val filterList = list?.filter {
                it.state == State.WAITING
                        || it.state == State.DOWNLOADING
                        || it.state == State.STOPPED
                        || it.state == State.STARTED
                        || it.state == State.FAILED
                        || it.state == State.QUEUED
                        || it.state == State.TRAFFIC_STOPPED
            }
            // Only finished tasks add to the size, e.g. two SUCCEED rows with total 100 and 250
            // give 350; no rows give 0.
            val total = list?.filter { it.state == State.SUCCEED }?.sumOf { it.total } ?: 0L
            // LiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                downloadList.value = filterList
                totalSize.value = total
            }
        }
    }

    fun fetchChapters(
        bookId: String,
        chapterIdList: List<String>,
    ): Flow<ApiResult<ChapterVoList>> {
        // The flow is returned as is; no request is collected here.
        return RequestApiLib.getInstance().getDownloadUrls(bookId, chapterIdList)
    }


}
