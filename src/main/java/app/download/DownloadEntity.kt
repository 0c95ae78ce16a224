package app.download

import com.lib.data.download.UserOp

/**
 * state defaults to "none". The mapper looks this string up with State.getStateByName and uses
 * State.NONE when nothing matches.
 */
data class DownloadEntity(
    var id: Int = 0,
    var bookId: String = "",
    var bookName: String = "",
    var chapterImg: String = "",
    var chapterId: String = "",
    var chapterIndex: Int = 0,
    var isPay: Boolean = false,
    var priority: Long = 0,
    var url: String = "",
    var quality: Int = 0,
    var path: String = "",
    var fileName: String = "",
    var tag: String = "",
    var headersJson: String = "",
    var timeQueued: Long = 0L,
    var state: String = "none",
    var totalBytes: Long = 0L,
    var downloadedBytes: Long = 0L,
    var speedInBytePerMs: Float = 0F,
    var lastModified: Long = 0L,
    var eTag: String = "",
    var fileMd5: String? = "",
    var userOp: String = UserOp.DEFAULT.toString(),
    var extData:String="",
    var failureReason:String="",
)
