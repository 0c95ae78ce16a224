package request

import app.download.task.DownloadTaskInfo
import com.lib.download.base.core.DownloadContext
import com.lib.download.base.core.DownloadTask
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the task for one download row; dir is the target directory (empty: filled from
 * RequestDefaults when the response arrives), the file name comes from the response.
 */
object DownloadTaskFactory {
    private val context by lazy { DownloadContext() }

    fun create(
        scope: CoroutineScope,
        id: Int,
        totalBytes: Long,
        url: String,
        dir: String,
        md5: String?,
        tag: String,
        chapterIndex: Int,
        priority: Boolean = false
    ): DownloadTask {
        val info = DownloadTaskInfo(
            id = id,
            url = url,
            path = dir,
            fileName = "",
            md5 = md5 ?: "",
            tag = tag,
            chapterIndex = chapterIndex,
            totalBytes = totalBytes,
            priority = priority
        )
        return DownloadTask(scope, info, context)
    }
}
