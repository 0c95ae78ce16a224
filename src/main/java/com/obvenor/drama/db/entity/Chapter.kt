/*
 * Holds one chapter's metadata, pricing, neighbour ids and download, read and listen state, and
 * checks whether its downloaded file can be used. downloadState is a string code: the checks treat
 * "0" with an existing file as usable, and "2", "3" or "4" as one group.
 */
package com.obvenor.drama.db.entity

import android.text.TextUtils
import java.io.File

data class Chapter(
    var id: Long? = 0,
    var bookId: String? = null,
    var index: Int = 0,
    var chapterName: String? = null,
    var wordNum: Int = 0,
    var filePath: String? = null,
    var previewContent: String? = null,
    var price: Int = 0,
    var charged: Boolean = false,
    var prevChapterId: Int = 0,
    var nextChapterId: Int = 0,
    var status: Int = 0,
    var backupUrls: List<String>? = null,
    var cdn: String? = null,
    var downloadState: String? = "1",
    var readState: String? = "0",
    var listenState: Int = 0,
    var progress: Int = 0,
    var payWay: String? = null,
    var buyWay: String? = null,
    var readTime: Long = 0L,
    var format: String? = null,
    var maleAudioLength: Long = 0L,
    var femaleAudioLength: Long = 0L,
    var content: String? = null
) {

    fun isAvailable(): Boolean {
        // Needs downloadState "0", a non-empty path and an existing file, but does not check the
        // file's size the way isFileCanUse does.
        if ("0" == downloadState && !TextUtils.isEmpty(filePath) && filePath?.let { File(it).exists() } == true) return true
        return false
    }

    fun isContentEmptyDeleted(): Boolean {
        // TextUtils.equals matches null only to null, so a null downloadState returns false.
        return TextUtils.equals(downloadState, "2")
                || TextUtils.equals(downloadState, "3")
                || TextUtils.equals(downloadState, "4")
    }

    fun isFileCanUse(): Boolean {
        return if ("0" == downloadState) {
            if (filePath.isNullOrEmpty()) {
                false
            } else {
                filePath?.let {
                    File(it).run {
                        // Stricter than isAvailable: a file of 10 bytes or fewer, such as an empty
                        // one, is rejected.
                        exists() && length() > 10
                    }
                } ?: false
            }
        } else {
            false
        }
    }
}
