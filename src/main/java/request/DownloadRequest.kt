package request

import java.util.HashMap

/**
 * One chapter to download, as handed to DownloadController. id is the download row's key;
 * index is the position of the request in a batch list (reported back through onRequestDone).
 */
data class DownloadRequest(
    var id: Int = 0,
    var bookId: String = "",
    var bookName: String = "",
    var chapterId: String = "",
    var chapterIndex: Int = 0,
    var chapterImg: String = "",
    var isPay: Boolean = false,
    var url: String = "",
    var quality: Int = 0,
    // started at once instead of only queued
    var priority: Boolean = false,
    var path: String = "",
    var fileName: String = "",
    var md5: String? = "",
    var tag: String = "",
    var headers: HashMap<String, String> = hashMapOf(),
    var extData: String = "",
    var totalBytes: Long = 0,
    var downloadedBytes: Long = 0,
    var index: Int = 0,
    // started while only mobile data is on
    var isTraffic: Boolean = false,
    // paused because storage is low
    var isPausedStorage: Boolean = false,
) {
    val requestId: Int
        get() = id

    // a traffic request picked up again after a switch back from mobile data
    fun isTrafficResume(): Boolean = isTraffic
}
