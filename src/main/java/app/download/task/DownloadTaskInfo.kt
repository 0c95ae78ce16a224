package app.download.task

/**
 * What a DownloadTask downloads: the row id, source url, target directory and file name, the
 * expected md5 (empty skips the check), the request tag ("bookId_chapterId_quality") and the order
 * the queue sorts by (creation time).
 */
class DownloadTaskInfo(
    val id: Int,
    var url: String,
    @get:JvmName("path") @set:JvmName("path") var path: String,
    @get:JvmName("fileName") @set:JvmName("fileName") var fileName: String,
    @get:JvmName("md5") val md5: String,
    val tag: String,
    val chapterIndex: Int,
    val totalBytes: Long = 0,
    // the request asked to start at once (DownloadRequest.priority)
    val priority: Boolean = false,
) {
    val createTime: Long = System.currentTimeMillis()

    val taskId: Int
        get() = id

    val taskKey: String
        get() = tag

    fun getIndex(): Int = id

    fun getDownloadUrl(): String = url

    fun getFileName(): String = fileName

    fun setFileName(name: String) {
        fileName = name
    }

    fun getDirPath(): String = path

    fun setDirPath(dir: String) {
        path = dir
    }

    fun getMd5(): String = md5

    fun getOrder(): Long = createTime

    fun getCoverFrom(): String = tag

    fun getBookId(): String = tag.substringBefore('_')

    fun getChapterNumber(): Int = chapterIndex

    override fun toString(): String = "DownloadTaskInfo(id=$id, url=$url, path=$path, fileName=$fileName)"
}
