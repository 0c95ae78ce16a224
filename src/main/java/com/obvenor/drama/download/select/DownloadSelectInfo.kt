/*
 * Extension functions on SelectItem that turn a selected chapter into a DownloadRequest and hand
 * it to DownloadController, either queued or started at once. Both queueDownload and startDownload
 * build the request only once and cache it on the item. They then call syncChapterList so the
 * series record is saved if it is absent. Finally they write the request id back to the item and
 * call requestDone on the main thread with the item's position.
 */
package com.obvenor.drama.download.select

import app.download.Series
import app.download.request.DownloadRequest
import app.download.select.SelectItem
import app.download.service.ApiProvider
import app.download.util.DownloadUtils
import locator.ServiceLocator
import com.lib.data.download.State
import com.lib.download.base.DownloadController
import com.lib.log.XlogUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SelectItem.toDownloadInfo(): DownloadRequest {

    return DownloadRequest(
        bookId = bookId,
        bookName = bookName,
        chapterId = chapterId,
        chapterIndex = chapterIndex,
        chapterName = chapterImg?:"",
        isVip = isPay,
        notOnCellular = !DownloadUtils.isCellularActive(),
        sizeBytes = size * 1024,
        quality = quality,
        url = url,
        key = downloadKey(),
        order = System.currentTimeMillis() + this.chapterIndex,
        acceptClass = "",
    )
}


fun SelectItem.downloadKey(): String {
    // For example, bookId "b1", chapterId "c7" and quality 720 give "b1_c7_720", so each quality
    // of a chapter gets its own key.
    return "${bookId}_${chapterId}_${quality}"
}

// Stores the series with its chapter list if it is not saved yet
fun SelectItem.syncChapterList(
    chapterListJson: String,
    onComplete: () -> Unit
) {
    // When either value is empty nothing is saved and onComplete is never called.
    if (bookId.isNotEmpty() && chapterListJson.isNotEmpty()) {

        XlogUtils.log("DownloadSelectAll", "syncChapterList sync")

        DownloadController.scope.launch {

            val provider = ServiceLocator.get(ApiProvider::class.java)
            val service = provider?.getSecondaryService()

            // A missing provider or service means nothing is saved, with no error.
            if (service != null) {
                val series = service.findSeries(bookId)

                // An existing series is left untouched, so its stored chapter list is not
                // refreshed.
                if (series == null) {
                    service.saveSeries(
                        Series(
                            id = bookId,
                            seriesName = bookName,
                            cover = bookCover ?: "",
                            description = bookDesc ?: "",
                            info = chapterListJson,
                            isBatch = true,
                            inLibrary = inLibrary,
                            inLibraryCount = inLibraryCount,
                            tags = tags,
                            source = source,
                            playCount = playCount,
                            _introduction = introduction
                        )
                    )
                }

            }

        }
        // Runs right after the launch, so it does not wait for the save to finish.
        onComplete()
    }

}

fun SelectItem.queueDownload(
    isBatch: Boolean,
    isStorageLow: Boolean,
    chapterListJson: String,
    requestDone: ((position: Int, isBatch: Boolean) -> Unit)?,
    synChapterListDone: (() -> Unit)?,
) {

    MainScope().launch {

        withContext(Dispatchers.IO) {
            // A request cached by an earlier call is reused, keeping its id and key.
            if (downloadRequest == null) {
                downloadRequest = toDownloadInfo()
            }
            downloadRequest?.storageLow = isStorageLow
            XlogUtils.log("DownloadSelectInfo", "queueDownload queue download index: $chapterIndex")
            DownloadController.queue(downloadRequest!!)
            this@queueDownload.syncChapterList(chapterListJson) {
                synChapterListDone?.invoke()
            }
        }


        // Logs the previous state before it is overwritten below.
        XlogUtils.log("DownloadSelectInfo", "refresh queue state: $state")
        id = downloadRequest?.id ?: 0
        state = State.QUEUED
        isSelected = false

        requestDone?.invoke(position, isBatch)

        XlogUtils.logMessage("queue done state: $state")

    }

}

fun SelectItem.startDownload(
    isBatch: Boolean,
    chapterListJson: String,
    requestDone: ((position: Int, isBatch: Boolean) -> Unit)?,
    synChapterListDone: (() -> Unit)?
) {

    // The coroutine is named by position so log lines can be tied to a list row.
    DownloadController.scope.launch(CoroutineName("DownloadCoroutine_$position")) {
        if (downloadRequest == null) {
            downloadRequest = toDownloadInfo()
        }

        XlogUtils.log(
            "DownloadSelectSeq",
            "startDownload download request id: ${id}, pos: ${position}, name: ${coroutineContext[CoroutineName]?.name}"
        )

        val task = DownloadController.download(downloadRequest!!)

        downloadTask = task

        this@startDownload.syncChapterList(chapterListJson) {
            synChapterListDone?.invoke()
        }
        // Switches to Main before writing id and invoking the callback. Unlike queueDownload, this
        // path leaves state and isSelected unchanged.
        withContext(Dispatchers.Main) {
            id = downloadRequest!!.id

            requestDone?.invoke(position, isBatch)
        }

    }
}
