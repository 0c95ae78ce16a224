/*
 * Holds one book's metadata, sales settings and reading state in a mutable data class, with a
 * default for every field so it can be built with no arguments. The computed properties turn
 * integer codes and a string status into flags or short keys. They read the current field values
 * on each access, so changing a field changes their result at once.
 */
package com.obvenor.drama.db.entity

import com.lib.data.Corner
import com.lib.data.FirstPlaySource
import com.lib.data.LabelBean

data class Book(
    var bookId: String = "",
    var bookName: String? = null,
    var cover: String? = null,
    var pseudonym: String? = null,
    var introduction: String? = null,

    var autoPay: Boolean = false,

    var bookStatus: Int = 0,
    var bookPay: Int = 0,
    var unit: String? = "CHAPTER",

    var marketStatus: Int = 1,

    var labels: List<String>? = null,
    var ctime: String? = null,
    var language: String? = null,

    var read: Boolean = false,
    var inLibrary: Boolean = false,


    var utime: Long = 0,
    var bookfrom: Int = 1,
    var format: Int = 1,


    var initStatus: Int = 2,

    var readerFrom: String? = null,

    var hasNewChapter: Boolean = false,
    var chapterCount: Int = 0,
    var recentlyCount: Int = 0,

    var chapterIndex: Int = 0,
    var bookMark: String? = null,

    var recommendedIndex: Int = 0,
    var writeStatus: String? = null, // 0-连载中，1-完结

    var salesType: Int = 0,
    var salesDiscount: Int = 0,
    var hasAudio: Int = 0,
    var firstPlaySource: String? = null,
    var firstPlaySourceName: String? = null,
    var shelfIsChecked: Boolean = false,
    var isAddButton: Boolean = false,
    var isReserveAndNotWatched: Int = 0,

    var markNamesConnectKey: String? = null,

    var chapters: List<Chapter>? = null,
    var labelObjects: List<LabelBean>? = null,

    var publisher: String? = null,
    var status: String? = null, //连载状态

    var latestChapterId: Long = 0,//最新已读章节id

    var viewCountDisplay: String? = null, //热度值
    var addLibraryCountDisplay: String? = null,
    var totalWordsDisplay: String? = null, //总字数描述 例如1.2M
    var commentCount: Int = 0,
    var ratings: String? = null,//评分 例如 4.8分
    var grade: String? = null,


    var chapterContentMaxVersion: Int = 0,// 内容最新的版本号

    var firstPlaySourceVo: FirstPlaySource? = null,// 默认播报人vo类

    var corner: Corner? = null
) {

    // isDiscount, isLimitFree and isSalesNormal test salesType for 1, 2 and 0, so any other value
    // makes all three false.
    val isDiscount: Boolean
        get() = salesType == 1

    val isLimitFree: Boolean
        get() = salesType == 2

    val isSalesNormal: Boolean
        get() = salesType == 0

    // Only a bookPay of 1 counts as whole-book pay, so the default of 0 gives false.
    val isBookAllPay: Boolean
        get() = bookPay == 1

    // bookfrom defaults to 1, so a book counts as local only after it is set to 2.
    val isLocalBook: Boolean
        get() = bookfrom == 2


    /**
     * 完结状态："0"-“更新至”, "1"-“完结”
     */
    fun getWriteStatusValue(): String {
        // A null or unknown writeStatus gives an empty string rather than a key.
        return when (this.writeStatus) {
            "0" -> "update"
            "1" -> "whole"
            else -> ""
        }
    }

    // A book is shown unless marketStatus is 2 or 3, so the default of 1 and any other code, such
    // as 0, count as showable.
    val isCanShow: Boolean
        get() = marketStatus != 2 && marketStatus != 3
}
