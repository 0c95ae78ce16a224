/*
 * Requests the chapter list for the album's bookId and passes every emission, along with the
 * download list, to OldChapterListCollector.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.download.DownloadModel
import com.obvenor.drama.net.RequestApiLib

/**
 * Loads the chapter list with getChapterList.
 */
internal suspend fun AlbumVM.loadOldChapterList(downloadList: List<DownloadModel>?) {
    RequestApiLib.instance.getChapterList(albumParam.bookId)
        .collect(OldChapterListCollector(this, downloadList))
}
