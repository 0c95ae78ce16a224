/*
 * Exposes finished downloads to the UI as LiveData. Coroutines on the IO dispatcher collect flows
 * from a download repository looked up through the service registry, keep only SUCCEED models and
 * post the results on the main thread. getDoneTotalSize and fetchDownloadTasks each start a
 * collector in viewModelScope that runs until the ViewModel is cleared, so a second call adds a
 * second collector writing the same LiveData. deleteDownloadTasks removes the files and repository
 * rows of the selected models, then calls back.
 */
package com.obvenor.drama.download.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.obvenor.drama.base.BaseViewModel
import app.download.util.DownloadUtils as DownloadUtil
import api.ApiProvider
import repository.DownloadRepository
import service.SecondaryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locator.ServiceLocator as ServiceRegistry

class DownloadResultVM : BaseViewModel() {

    private var repository: DownloadRepository? = null
    private var downloadTasks = MutableLiveData<List<DownloadModel>>()
    private val doneTotalSize = MutableLiveData<Long>()
    private val repositoryLazy: Lazy<SecondaryService?> = lazy {
        ServiceRegistry.get(ApiProvider::class.java)?.secondaryService
    }

    fun getDoneTotalSize() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission recomputes the total over SUCCEED models only, e.g. succeeded sizes
            // 100 and 250 plus one failed task give 350.
            getRepository()?.observeDoneTasks()?.collect { models ->
                val total = models.filter { it.state == State.SUCCEED }.sumOf { it.total }
                // LiveData.value must be set on the main thread, hence the context switch.
                withContext(Dispatchers.Main) { doneTotalSize.value = total }
            }
        }
    }

    /**
     * Resolves the download repository once and caches it.
     */
    fun getRepository(): DownloadRepository? {
        // A null lookup is not stored, so each later call queries the registry again.
        if (repository != null) return repository
        repository = ServiceRegistry.get(ApiProvider::class.java)?.downloadRepository
        return repository
    }

    fun deleteDownloadTasks(curTotal: Int, modelSet: Set<DownloadModel>, bookId: String, onComplete: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val tasks = mutableListOf<Int>()
            val filePaths = mutableListOf<String>()
            modelSet.forEach { item ->
                item?.let {
                    tasks.add(it.id)
                    filePaths.add(it.fileName)
                }
            }
            // Files are removed before the repository rows; onComplete then runs on the IO
            // dispatcher, not the main thread.
            filePaths.forEach { filePath -> DownloadUtil.deleteDownloadFiles(DownloadUtil.getDownloadDir(), filePath) }
            if (tasks.isNotEmpty()) {
                getRepository()?.deleteByIds(tasks.toList())
            }
            val deletedCount = tasks.size
            onComplete()
        }
    }

    fun fetchDownloadTasks(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every emission replaces the list with succeeded tasks sorted by ascending
            // chapterIndex.
            getRepository()?.observeTasks(bookId)?.collect { tasks ->
                val filteredModels = tasks
                    .filter { it.state == State.SUCCEED }
                    .sortedWith(Comparator { a, b ->
                        a.chapterIndex.compareTo(b.chapterIndex)
                    })
                withContext(Dispatchers.Main) { downloadTasks.value = filteredModels }
            }
        }
    }

    fun getDownloadTasks(): MutableLiveData<List<DownloadModel>> {
        return downloadTasks
    }

    fun getDoneTotalSizeLiveData(): MutableLiveData<Long> {
        return doneTotalSize
    }
}
