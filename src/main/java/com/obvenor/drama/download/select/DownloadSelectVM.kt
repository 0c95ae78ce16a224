/*
 * Loads a book's local download records and its remote chapter list, and publishes them through
 * LiveData. Repository reads run on the IO dispatcher, and LiveData values are set on the main
 * thread. loadChapterList joins the two sources by chapter id: it copies each local task's state
 * and id onto the matching fetched chapter before it publishes the list.
 */
package com.obvenor.drama.download.select

import api.ApiProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lib.data.ChapterList
import com.lib.data.ChapterVoList
import com.lib.data.download.DownloadModel
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource
import locator.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadSelectVM : BaseViewModel() {
    val tag = "DownloadSelectVM"
    /**
     * Resolved on first use. It is null if the service locator returns no provider, and then every
     * repository call below yields null.
     */
    private val repository by lazy {
        ServiceLocator.getService(ApiProvider::class.java)?.getDownloadRepository()
    }

    var downloads = MutableLiveData<List<DownloadModel>?>()
    var chapterList = MutableLiveData<Resource<ChapterList>?>()
    var chapterVoList = MutableLiveData<Resource<ChapterVoList>?>()

    fun fetchChapterVos(
        bookId: String,
        chapterIdList: List<String>
    ): Flow<Resource<ChapterVoList>> {
        return RequestApiLib.getInstance().getDownloadUrls(bookId, chapterIdList)
    }

    fun loadDownloads(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result, from a missing repository or no records, is published as a null list.
            val data = repository?.getDownloads(bookId)
            withContext(Dispatchers.Main) {
                downloads.value = data
            }
        }
    }

    fun loadChapterList(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val downloadTasks = repository?.getDownloads(bookId)

            // The flow is collected on Main, so each emission can be written straight to
            // chapterList.value.
            withContext(Dispatchers.Main) {
                val data = RequestApiLib.getInstance().getChapterList(bookId)

                data.collect { chapterListRes->
                    if (chapterListRes is Resource.Success) { // merge local download states into the fetched chapters
                        // Only the first chapter with a matching id is updated. If two tasks share
                        // a chapter id, the later task's state and id overwrite the earlier ones.
                        // Chapters without a task keep their fetched values, and non-success
                        // results are published unchanged.
                        downloadTasks?.forEach { taskModel ->
                            val chapter = chapterListRes.data?.list?.find {
                                it.chapterId == taskModel.chapterId
                            }
                            chapter?.state = taskModel.state
                            chapter?.taskId = taskModel.id
                        }
                    }

                    chapterList.value = chapterListRes
                }
            }
        }
    }
}
