/*
 * Holds one chapter's download-selection data: book and chapter details, selection and payment
 * flags, select mode, list position, and the live download task and request.
 */
package app.download.select

import com.lib.data.download.State
import com.lib.download.base.core.DownloadTask
import com.obvenor.drama.download.select.SelectMode
import request.DownloadRequest

/**
 * All fields are mutable constructor properties, so equality, hashCode and copy cover every one of
 * them, and copy shares the same downloadTask and downloadRequest objects.
 */
data class DownloadSelectInfo(
    var bookId: String = "",
    var bookName: String = "",
    var chapterId: String = "",
    var chapterIndex: Int = 0,
    var chapterImg: String? = "",
    var isPay: Boolean = false,
    var isPlaying: Boolean = false,
    var size: Long = 0,
    var id: Int = 0,
    var url: String = "",
    var quality: Int = 0,
    var bookDesc: String? = "",
    var bookCover: String? = "",
    var needRefreshChapterList: Boolean = true,
    var inLibrary: Boolean? = false,
    var inLibraryCount: Int? = 0,
    var tags: String = "",
    var markNamesConnectKey: String = "",
    var playCount: String = "",
    var introduction: String = "",
    var state: State = State.NONE,
    var isSelected: Boolean = false,
    var mode: SelectMode = SelectMode.SINGLE,
    var position: Int = 0,
    var downloadTask: DownloadTask? = null,
    var downloadRequest: DownloadRequest? = null
) {
    /**
     * 清除下载相关状态
     */
    fun clearDownloadState() {
        // Only the task and request references are dropped; state, isSelected and every other
        // field keep their values.
        downloadTask = null
        downloadRequest = null
    }
}
