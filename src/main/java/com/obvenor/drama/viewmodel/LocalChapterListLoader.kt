/*
 * Rebuilds the album's chapter list from the series record in seriesDao. It parses the record's
 * chapterList JSON with Gson, marks each chapter that matches a download entry as downloaded with
 * a local path, and publishes the result to chapterListData on the main thread.
 */
package com.obvenor.drama.viewmodel

import download.DownloadPath
import com.google.gson.GsonBuilder
import com.lib.data.ChapterList
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.lib.data.download.StateTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Rebuilds a ChapterList from SecondaryService when the server is unreachable.
 * Updates chapterListData directly.
 */
internal suspend fun AlbumVM.loadLocalChapterList(downloadList: List<DownloadModel>?) {
    val modelD = seriesDao?.getSeriesModel(albumParam.bookId)
    // State fields in the stored JSON are parsed through StateTypeAdapter.
    val gson = GsonBuilder()
        .registerTypeAdapter(State::class.java, StateTypeAdapter())
        .create()
    val chapterListD = gson.fromJson(modelD?.chapterList, ChapterList::class.java)
    downloadList?.forEach { model ->
        chapterListD?.run {
            list?.find { it.chapterId == model.chapterId }?.let {
                it.isDownloaded = true
                it.localPath = DownloadPath.getRootDir() + model.fileName
            }
        }
    }
    // If there is no stored record or no JSON, the parse gives null and chapterListData keeps its
    // current value.
    if (chapterListD != null) {
        withContext(Dispatchers.Main) {
            chapterListData.value = chapterListD
        }
    }
}
