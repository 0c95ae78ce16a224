/*
 * Holds one book record's fields, nearly all nullable, and derives a short status label from them.
 * The strWriteStatus property delegates to getStrWriteStatus, which returns "播" when the first
 * play source has ccIds or a label object is named "播", else "已完结" when writeStatus is "3", else
 * "连载中". Because firstPlaySourceVo is mutable, the label is recomputed on every read rather than
 * stored.
 */
package com.lib.data

data class RecentlyRecord(
    val action: String?,
    val actionType: String?,
    val addLibraryCount: Int?,
    val addLibraryCountDisplay: String?,
    val authorId: Int?,
    val bookId: String?,
    val bookName: String?,
    val chapterCount: Int?,
    val commentCount: Int?,
    val cover: String?,
    val ctime: String?,
    val exclusiveLabel: String?,
    val firstRate: Int?,
    val free: Int?,
    val grade: String?,
    val hasAudio: Int?,
    val id: Int?,
    var inLibrary: Boolean?,
    val introduction: String?,
    val labelObjects: List<LabelBean>?,
    val labels: List<String>? = null,
    val language: String?,
    val lastChapterId: Int?,
    val lastChapterName: String?,
    val lastChapterTime: String?,
    val libraryId: Int?,
    val pseudonym: String?,
    val publisher: String?,
    val ratings: Int?,
    val read: Boolean?,
    val recentlyCount: Int?,
    val recentlyProgress: String?,
    val salesDiscount: Int?,
    val salesRemainTimes: Int?,
    val salesType: Int?,
    val totalWords: Int?,
    val totalWordsDisplay: Int?,
    val unit: String?,
    val utime: String?,
    val viewCount: Int?,
    val viewCountDisplay: String?,
    val markNamesConnectKey: String?,
    val writeStatus: String?,
    var isChecked: Boolean?,
    var firstPlaySourceVo: FirstPlaySourceVo?,
    val bookShelfStatus: Int?,
    val bookShelfTime: Long?,
    val isReserveAndNotWatched: Int?,
    val isEverListed: Int?,
    var corner: Corner? = null,
) {
    /**
     * JvmName keeps this getter's JVM name from clashing with the explicit getStrWriteStatus
     * method, which would otherwise share its signature.
     */
    val strWriteStatus: String?
        @JvmName("strWriteStatusValue") get() = getStrWriteStatus()

    //作品来源(播) 优先展示 播  其他：连载中、已完结
    fun getStrWriteStatus() : String? {
        // Starts at the serialising status.
        var bookSource = "连载中"

        // The run fallback runs when firstPlaySourceVo is null or has no ccIds; labels and
        // writeStatus are then checked.
        firstPlaySourceVo?.takeIf { !it.ccIds.isNullOrEmpty() }?.let {
            if (!it.ccIds.isNullOrEmpty()) {
                bookSource = "播"
            }
        } ?: run {
            // A null labelObjects leaves this list empty, so only writeStatus decides the result.
            val labelList = mutableListOf<String>()
            labelObjects?.forEach {
                // Each label is compared by its name.
                labelList.add(it.name)
            }

            // Labels take precedence over writeStatus, so a "播" label yields "播" even when
            // writeStatus is "3". With no such label, "3" yields "已完结", and any other value,
            // including null, yields "连载中".
            bookSource = if (labelList.contains("播")) {
                "播"
            } else if (writeStatus == "3") {
                "已完结"
            } else {
                "连载中"
            }
        }

        return bookSource
    }
}
