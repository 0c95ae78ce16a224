/*
 * Handles book detail responses for AlbumVM and drops Loading and Error emissions. For a Success
 * with data, it matches chapters to the download list by chapterId, flags each match as downloaded
 * with a path under the download root, and then sets the list on chapterListData.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.ChapterList
import com.lib.data.download.DownloadModel
import com.lib.log.XlogUtils
import download.DownloadPath
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects book detail responses. Marks downloaded chapters and writes
 * to chapterListData.
 */
internal class NewChapterListCollector(
    private val vm: AlbumVM,
    private val downloadList: List<DownloadModel>?,
    private val tab: Int?,
    private val initNum: Int?
) : FlowCollector<Resource<ChapterList>> {
    override suspend fun emit(value: Resource<ChapterList>) {
        when (value) {
            Resource.Loading -> return
            is Resource.Error -> return
            is Resource.Success -> {
                XlogUtils.i("chapter list", "get online list")

                // A Success without data returns before any write, so the list shown before stays
                // in place.
                val data = value.data ?: return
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
