/*
 * Loads the download center's task list and removes tasks of books the server reports as still
 * updating. fetchDownloadTasks runs on the IO dispatcher: it reads all tasks, fills in cover and
 * description from stored series, and queries book status. It then deletes the ongoing-book tasks
 * from the database, the download controller and disk, and publishes the remaining list to
 * downloadTasks on the main thread. deleteDownloadTasks applies a similar purge to tasks chosen by
 * the caller.
 */
package com.obvenor.drama.download.center

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lib.data.download.DownloadModel
import com.lib.data.download.SeriesModel
import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import api.ApiProvider
import app.download.util.DownloadUtils as DownloadFileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locator.ServiceLocator
import resource.Resource

class DownloadCenterVM : BaseViewModel() {

    /**
     * Holds the tasks left after fetchDownloadTasks drops ongoing books, and is set only on the
     * main thread.
     */
    val downloadTasks = MutableLiveData<List<DownloadModel>>()
    /**
     * Resolved lazily on first use; when the locator returns no ApiProvider it is null, and every
     * DAO call below is then skipped through safe calls.
     */
    private val taskDao by lazy {
        ServiceLocator.get(ApiProvider::class.java)?.downloadRepository
    }
    private val seriesDao by lazy {
        ServiceLocator.get(ApiProvider::class.java)?.secondaryService
    }

    fun fetchDownloadTasks() {
        viewModelScope.launch(Dispatchers.IO) {
            // This is a var because it is later narrowed to exclude ongoing books; bookIds keeps
            // the full list, duplicates included, for the status query.
            var taskList = taskDao?.getAll()
            val bookIds = taskList?.map { it.bookId }
            // Series details are loaded only when at least one task is succeeded, downloading or
            // started; otherwise covers and descriptions stay as stored.
            val successCount = taskList?.count { model ->
                model.state == State.SUCCEED
                        || model.state == State.DOWNLOADING
                        || model.state == State.STARTED
            } ?: 0
            var onGoingList: List<String>? = null
            val onGoingTasks = ArrayList<DownloadModel>()
            if (successCount > 0) {
                val allSeries = seriesDao?.getAllSeries()
                taskList?.forEach { model ->
                    val series: SeriesModel? = allSeries?.firstOrNull { it?.bookId == model.bookId }
                    series?.run {
                        model.bookCover = this.bookCover
                        model.bookDesc = this.bookDesc
                    }
                }
            }
            // With no tasks this is skipped, onGoingList stays null and nothing is purged.
            if (!(bookIds.isNullOrEmpty())) {
                RequestApiLib.instance.getBookStatus(bookIds)
                    .collect {
                        when (it) {
                            is Resource.Loading -> {}
                            is Resource.Success -> {
                                val data = it.data
                                data?.let {
                                    //书籍状态0-在更
                                    val bookStatus: Map<String, Int> = data.bookStatus
                                    // Example: a map of a to 0 and b to 1 gives onGoingBookIds
                                    // [a], so every task of book a moves into onGoingTasks and out
                                    // of taskList.
                                    val onGoingBookIds = bookStatus.filter { it.value == 0 }
                                        .map { it.key }
                                    onGoingList = onGoingBookIds
                                    onGoingBookIds.forEach { id ->
                                        taskList?.filter { it.bookId == id }?.let { matched ->
                                            onGoingTasks.addAll(matched)
                                        }
                                    }

                                    taskList = taskList?.filter { it.bookId !in onGoingBookIds }
                                }
                            }

                            is Resource.Error -> {
                                // On error taskList stays unfiltered and nothing is purged.
                                XlogUtils.log("DownloadCenterVM", "get book status error")
                            }
                        }
                    }
            }

            if (onGoingTasks.isNotEmpty()) {
                //删除数据库数据
                taskDao?.deleteByIds(onGoingTasks.map { it.id })
                //正在下载中的任务
                DownloadController.stopDownloadTaskByIds(onGoingTasks.map { it.id })
                //删除文件
                onGoingTasks.map { it.fileName }
                    .toMutableList().map {
                        // Each name also covers its in-progress variants, e.g. ep1 expands to ep1,
                        // ep1.tmp and ep1.download.
                        listOf(it, "$it.tmp", "$it.download")
                    }.flatten().forEach {
                        DownloadFileUtil.deleteDownloadFiles(
                            DownloadFileUtil.getDownloadDir(),
                            it
                        )
                    }
            }
            // Series rows are removed for every ongoing book id, even one with no matching task.
            onGoingList?.forEach { id ->
                seriesDao?.deleteSeries(id)
            }
            // LiveData.value may only be set on the main thread, hence the switch from IO.
            withContext(Dispatchers.Main) {
                downloadTasks.value = taskList
            }
        }
    }

    /**
     * Keys are compared with task bookIds below, so they act as book ids; each value lists that
     * book's finished tasks.
     */
    fun deleteDownloadTasks(
        downloadedTasks: Map<String, List<DownloadModel>>,
        onGoingTasks: List<DownloadModel>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            downloadedTasks.forEach { task ->
                val key = task.key
                val value = task.value
                val ids = value?.map { it.id } ?: emptyList()
                if (ids.isNotEmpty()) {
                    taskDao?.deleteByIds(ids)
                }
                // Finished tasks delete only the bare file name, while ongoing ones also drop the
                // .tmp and .download variants.
                value?.map { it.fileName }?.forEach {
                    DownloadFileUtil.deleteDownloadFiles(
                        DownloadFileUtil.getDownloadDir(),
                        it
                    )
                }
                // Rebuilt for each entry and used only to log when a finished book has no ongoing
                // task.
                var goingBookIds = onGoingTasks.map { it.bookId }.toSet()
                if (!(goingBookIds.contains(key))) {
                    XlogUtils.log(
                        "DownloadCenter",
                        "current has no going task, onGoingTasks: $goingBookIds"
                    )
                }
            }

            val onGoingIds = onGoingTasks.map { it.id }
            // Rows are deleted and transfers stopped only when there are ongoing tasks; the file
            // sweep after this runs either way but does nothing on an empty list.
            if (onGoingIds.isNotEmpty()) {
                taskDao?.deleteByIds(onGoingIds)
                DownloadController.stopDownloadTaskByIds(onGoingIds)
            }
            onGoingTasks.map { it.fileName }
                .toMutableList().map {
                    listOf(it, "$it.tmp", "$it.download")
                }.flatten().forEach {
                    DownloadFileUtil.deleteDownloadFiles(
                        DownloadFileUtil.getDownloadDir(),
                        it
                    )
                }
        }
    }
}
