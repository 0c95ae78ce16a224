/*
 * Requests the book detail for the album's bookId and passes every emission to
 * NewChapterListCollector.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.download.DownloadModel
import com.obvenor.drama.net.RequestApiLib

/**
 * Loads the chapter list from the book detail endpoint.
 */
internal suspend fun AlbumVM.loadNewChapterList(tab: Int?, downloadList: List<DownloadModel>?, initNum: Int?) {
    val chapterList = chapterListData.value
    // Recommendations are requested only for tab 0 when a list exists whose recommendList is
    // empty; a null list or null recommendList gives false.
    val needRecommends = tab != null && tab == 0 && chapterList?.recommendList?.isEmpty() == true

    RequestApiLib.instance.getBookDetail(albumParam.bookId, "book_ablum", needRecommends)
        .collect(NewChapterListCollector(this, downloadList, tab, initNum))
}
