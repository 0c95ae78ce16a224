/*
 * Describes one chapter download and its transfer bookkeeping: source and target file, queue time,
 * current State, byte counts and progress, per-book counts of finished and ongoing chapters, and
 * UI selection flags. Every property has a default, so an instance can be built with no arguments.
 */
package com.lib.data.download

import java.util.HashMap

/**
 * As a data class, equals and hashCode cover every constructor property, including the mutable
 * vars.
 */
data class DownloadModel(
    var id: Int = 0,
    var bookId: String = "",
    var bookName: String = "",
    var bookCover: String = "",
    var chapterId: String = "",
    var chapterIndex: Int = 0,
    var chapterImg: String? = null,
    var bookDesc: String = "",
    var isDownloading: Boolean = false,
    var isInSelect: Boolean = false,
    var isSelected: Boolean = false,
    var priority: Long = 0,
    val fileMd5: String = "",
    var quality: Int = 0,
    var url: String = "",
    val path: String = "",
    val fileName: String = "",
    val tag: String = "",
    val headers: HashMap<String, String> = hashMapOf(),
    val timeQueued: Long = 0,
    var state: State = State.NONE,
    var downloadedSize: Long = 0,
    var total: Long = 0,
    var progress: Int = 0,
    val speedInBytePerMs: Float = 1.0f,
    val lastModified: Long = 0,
    val userOp: UserOp = UserOp.DEFAULT,
    val eTag: String = "",
    val extData: String = "",
    val failureReason: String = "",
    //下载完成的章节
    var doneChapterCnt: Int = 0,
    //所有已下载章节大小
    var doneChapterSize: Long = 0,
    //正在下载的章节
    var onGoingCnt: Int = 0,
    var isPay: Boolean = false,
)
