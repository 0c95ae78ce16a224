/*
 * Handles getChapterList responses for AlbumVM and ignores Loading emissions. A Success with data
 * has its chapters flagged as downloaded for matching download entries and is published to
 * chapterListData. On an Error, playMode 1 falls back to the stored series record through
 * loadLocalChapterList, and any other mode clears the list to null on the main thread.
 */
package com.obvenor.drama.viewmodel

import config.AppConfig
import download.DownloadPath
import com.lib.data.ChapterList
import com.lib.data.download.DownloadModel
import com.lib.log.XlogUtils
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.viewModelScope

/**
 * Collects getChapterList responses. In playMode 1 on error falls back
 * to local downloads via SecondaryService; otherwise clears the list.
 */
internal class OldChapterListCollector(
    private val vm: AlbumVM,
    private val downloadList: List<DownloadModel>?
) : FlowCollector<Resource<ChapterList>> {
    override suspend fun emit(value: Resource<ChapterList>) {
        when (value) {
            Resource.Loading -> return

            is Resource.Error -> {
                if (AppConfig.playMode == 1) {
                    XlogUtils.i("chapter list", "get local list")
                    // The fallback is launched in viewModelScope on the IO dispatcher, so emit
                    // returns without waiting for the database read and the JSON parse.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        vm.loadLocalChapterList(downloadList)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        vm.chapterListData.value = null
                    }
                }
            }

            is Resource.Success -> {
                // A Success without data returns early and leaves the current list as it is.
                val data = value.data ?: return
                XlogUtils.i("chapter list", "get online list")
                downloadList?.forEach { model ->
                    data.list?.find { it.chapterId == model.chapterId }?.let {
                        it.isDownloaded = true
                        it.localPath = DownloadPath.getRootDir() + model.fileName
                    }
                }
                vm.chapterListData.value = data
            }
        }
    }
}
