/*
 * Prepares the chapter list of AlbumActivity by settling unlockSource and recommendFrom, then
 * asking AlbumVM for chapters with three callbacks. Sources start from extraTag and categoryId,
 * and any non-empty values stored on the local Book record take priority over them.
 */
package com.obvenor.drama.activity

import android.text.TextUtils
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.viewmodel.AlbumVM

/**
 * 章节列表初始化
 */
internal fun AlbumActivity.initChapterList(bookInfo: Book?) {
    val activity = getActivity()
    if (activity != null) {
        // A finishing or missing activity skips all work, including the chapter request.
        if (activity.isFinishing) return
        // extraTag 不含 continue 时才用它作为来源
        if (!extraTag.contains("continue")) {
            unlockSource = extraTag
            recommendFrom = categoryId
        }

        // Each stored field overrides on its own; a Book with firstPlaySource set but
        // firstPlaySourceName empty changes only unlockSource and leaves recommendFrom as it was.
        bookInfo?.let {
            // 有本地记录的来源时使用它
            if (!TextUtils.isEmpty(bookInfo.firstPlaySource)) {
                unlockSource = bookInfo.firstPlaySource ?: ""
            }
            if (!TextUtils.isEmpty(bookInfo.firstPlaySourceName)) {
                recommendFrom = bookInfo.firstPlaySourceName ?: ""
            }
        }

        (viewModel as AlbumVM).requestChapter(bookId, currentIndex2, {
                value -> this@initChapterList.isFullscreen = value
        },
            {
                this@initChapterList.refreshChapterState(currentIndex2, false, 0, true)
            },
            {
                // With a non-empty cdnList, one free chapter (charge 0) is built at currentIndex2
                // from channelName and cdnList and bound with chapterTotal as the count. The
                // scroll is posted so it runs after the list has laid out, and then a refresh is
                // requested. Without a CDN list, only fullscreen is switched on.
                if (cdnList != null && cdnList!!.isNotEmpty()) {
                    val chapter = Chapter()
                    chapter.chapterIndex = currentIndex2
                    chapter.chapterId = channelName
                    chapter.cdnList = cdnList
                    chapter.charge = 0
                    currentChapter = chapter
                    val data = AlbumData()
                    data.chapterList = mutableListOf(chapter)
                    data.chapterCount = chapterTotal
                    data.bookName = bookName
                    bindAlbumData(data)
                    (binding as FragmentAlbumBinding).recyclerView.post {
                        (binding as FragmentAlbumBinding).recyclerView.scrollToPosition(currentIndex2)
                    }
                    onRefreshRequested()

                } else {
                    this@initChapterList.isFullscreen = true
                }
            })
    }
}
